package app.download;

import android.content.Context;
import android.content.ContextWrapper;

public class AudioContextWrapper extends ContextWrapper {

    //Wraps the given context in a new AudioContextWrapper
    public static ContextWrapper wrap(Context context) {
        return new AudioContextWrapper(context);
    }

    //Constructor for context wrapper
    public AudioContextWrapper(Context context) {
        super(context);
    }

    //Fetches the audio service from the application context; other services are resolved as usual
    @Override
    public Object getSystemService(String name) {
        // Only the exact audio service name is redirected; any other name, including null, falls
        // through to the wrapped context.
        if (Context.AUDIO_SERVICE.equals(name))
            return getApplicationContext().getSystemService(name);
        return super.getSystemService(name);
    }
}
