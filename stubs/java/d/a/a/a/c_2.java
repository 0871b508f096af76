// Stand-in for the sectioned RecyclerView adapter library's adapter (d.a.a.a.c_2): lists its sections one
// after another, each as its header then its items.
package d.a.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private final List<d_2> sections = new ArrayList<>();

    /** Removes all sections. */
    public void a() {
        sections.clear();
    }

    /** Adds a section after the others. */
    public void a(d_2 section) {
        sections.add(section);
    }

    /** The view type within its section of the row at position: 0 = header, 1 = item. */
    public int c(int position) {
        return locate(position)[1] == 0 ? HEADER : ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (d_2 section : sections) count += 1 + section.a();
        return count;
    }

    // Each section has its own pair of view types, so its holders are made from its layouts.
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * 2 + (at[1] == 0 ? HEADER : ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        d_2 section = sections.get(viewType / 2);
        boolean header = viewType % 2 == HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.params.headerLayout : section.params.itemLayout, parent, false);
        return header ? section.d(view) : section.e(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == 0) sections.get(at[0]).d(holder);
        else sections.get(at[0]).b(holder, at[1] - 1);
    }

    // {section index, offset in the section (0 = header)} of an adapter position
    private int[] locate(int position) {
        int offset = position;
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).a();
            if (offset < size) return new int[]{i, offset};
            offset -= size;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }
}
