// Stand-in for the sectioned RecyclerView adapter library's section (d.a.a.a.d_2): one header followed by
// a() items, inflated from the layouts of its b_2 and bound by the subclass.
package d.a.a.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class d_2 {
    final b_2 params;

    public d_2(b_2 params) {
        this.params = params;
    }

    /** Number of items (the header not counted). */
    public abstract int a();

    /** Binds the item at position (0-based within the section). */
    public abstract void b(RecyclerView.ViewHolder holder, int position);

    /** Holder for an inflated item layout. */
    public abstract RecyclerView.ViewHolder e(View view);

    /** Holder for the inflated header layout. */
    public abstract RecyclerView.ViewHolder d(View view);

    /** Binds the header; the default header has nothing to bind. */
    public void d(RecyclerView.ViewHolder holder) {
    }
}
