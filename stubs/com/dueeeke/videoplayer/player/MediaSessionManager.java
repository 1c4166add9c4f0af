// Stand-in for the DKPlayer fork's media-session manager behind VideoView.getMediaSessionManager():
// a real androidx MediaSessionCompat, open while the VideoView holds media, that publishes the
// play state, the current item and the queue from the MediaSessionCallback and hands transport
// controls (play, pause, next, previous, queue item, seek) back to it and to the VideoView.
package com.dueeeke.videoplayer.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;

public class MediaSessionManager {

    protected final VideoView mVideoView;
    protected final MediaSessionCallback mCallback;
    protected MediaSessionCompat mSession;

    public MediaSessionManager(VideoView videoView, MediaSessionCallback callback) {
        mVideoView = videoView;
        mCallback = callback;
    }

    /**
     * The token of the open session, or null while the VideoView holds no media.
     */
    public MediaSessionCompat.Token getSessionToken() {
        return mSession == null ? null : mSession.getSessionToken();
    }

    void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_START_ABORT) {
            return;
        }
        if (mSession == null) {
            open();
        }
        if (playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_PREPARED) {
            updateQueue();
        }
        int state;
        switch (playState) {
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_BUFFERED:
                state = PlaybackStateCompat.STATE_PLAYING;
                break;
            case VideoView.STATE_PAUSED:
                state = PlaybackStateCompat.STATE_PAUSED;
                break;
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_BUFFERING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case VideoView.STATE_ERROR:
                state = PlaybackStateCompat.STATE_ERROR;
                break;
            default:
                state = PlaybackStateCompat.STATE_STOPPED;
        }
        mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM)
                .setActiveQueueItemId(mCallback.getCurrentPlayingIndex())
                .setState(state, mVideoView.getCurrentPosition(), 1f)
                .build());
    }

    protected void open() {
        Context context = mVideoView.getContext();
        // An explicit immutable media-button intent: the session would otherwise build a mutable one.
        Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName());
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context, 0, buttonIntent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        mSession = new MediaSessionCompat(context, "VideoView", null, buttonPendingIntent);
        mSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                mCallback.onPlay();
            }

            @Override
            public void onPause() {
                mCallback.onPause();
            }

            @Override
            public void onSkipToNext() {
                mCallback.onSkipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                mCallback.onSkipToPrevious();
            }

            @Override
            public void onSkipToQueueItem(long id) {
                mCallback.onSkipToIndex((int) id);
            }

            @Override
            public void onSeekTo(long position) {
                mVideoView.seekTo(position);
            }
        });
        mSession.setActive(true);
    }

    protected void updateQueue() {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        for (int i = 0; i < mCallback.getQueueSize(); i++) {
            MediaDescriptionCompat description = mCallback.getQueueMetadata(i);
            if (description != null) {
                queue.add(new MediaSessionCompat.QueueItem(description, i));
            }
        }
        mSession.setQueue(queue);
        MediaDescriptionCompat current = mCallback.getQueueMetadata(mCallback.getCurrentPlayingIndex());
        if (current != null) {
            mSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, current.getMediaId())
                    .putText(MediaMetadataCompat.METADATA_KEY_TITLE, current.getTitle())
                    .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, current.getSubtitle())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mVideoView.getDuration())
                    .build());
        }
    }

    void release() {
        if (mSession != null) {
            mSession.setActive(false);
            mSession.release();
            mSession = null;
        }
    }
}
