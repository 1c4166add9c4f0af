/* Stand-in for StarrySky's stage observer (shrunk c.q.b.a_2): observes the player's stage
 * LiveData and calls one method per stage. */
package c.q.b;

import androidx.lifecycle.Observer;

import com.lzx.starrysky.SongInfo;

public abstract class a_2 implements Observer<c.q.b.q.i_2> {
    @Override
    public void onChanged(c.q.b.q.i_2 stage) {
        switch (stage.c()) {
            case "BUFFERING":
                b();
                break;
            case "ERROR":
                d(stage.errorCode, stage.errorMsg);
                break;
            case "COMPLETION":
                e(stage.b());
                break;
            case "PAUSE":
                f();
                break;
            case "PLAYING":
                g();
                break;
            case "STOP":
                h();
                break;
        }
    }

    public abstract void b();

    public abstract void d(int errorCode, String errorMsg);

    public abstract void e(SongInfo songInfo);

    public abstract void f();

    public abstract void g();

    public abstract void h();
}
