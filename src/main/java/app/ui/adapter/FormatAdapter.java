/*
 * Lists the streams the download dialog can offer, one text row each, in both the spinner's closed
 * view and its drop-down. Both views go through bind, which reuses a recycled row when one is
 * given and labels it by the stream's type. The list passed to the constructor is owned jointly
 * with the caller, and setData refills that same instance.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * The download dialog's format spinner: one row per stream, named by its format and quality.
 * setData refills the list it was built with, so the dialog's own reference stays in step.
 */
public class FormatAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * The same list the caller passed in; it is never replaced, only cleared and refilled.
     */
    private final ArrayList<Object> items;

    public FormatAdapter(Activity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * The raw List can mix audio and video streams; labelOf tells them apart by type when a row is
     * bound.
     */
    public void setData(List data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // The inflated layouts are Android's simple spinner items, whose root is a TextView, which
        // makes the cast hold for both new and recycled rows.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(layout, parent, false));
        view.setText(labelOf(items.get(position)));
        return view;
    }

    /**
     * Audio streams show format and bitrate, and video streams show format and resolution;
     * anything else uses String.valueOf, so null shows as "null".
     */
    private static String labelOf(Object stream) {
        if (stream instanceof AudioStream) {
            return ((AudioStream) stream).format + " " + ((AudioStream) stream).bitrate;
        } else if (stream instanceof VideoStream) {
            return ((VideoStream) stream).format + " " + ((VideoStream) stream).resolution;
        }
        return String.valueOf(stream);
    }
}
