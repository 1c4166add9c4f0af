// Stand-in for hongyang base-adapter's CommonAdapter (com.zhy.adapter.recyclerview, shrunk name
// c.z.a.a.a_2): one row layout per item, bound by the subclass's n(holder, item, position).
package c.z.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import c.z.a.a.c.c_2;

import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<c_2> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public a_2(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    /** convert */
    public abstract void n(c_2 holder, T t, int position);

    /** getDatas */
    public List<T> g() {
        return mDatas;
    }

    @Override
    public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new c_2(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(c_2 holder, int position) {
        n(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
