// Stand-in for the sectioned RecyclerView adapter library's section parameters (d.a.a.a.b_2): the item and
// header layouts of one section, made by the builder b_2.a().
package d.a.a.a;

public class b_2 {
    final int itemLayout;
    final int headerLayout;

    private b_2(b_3 builder) {
        this.itemLayout = builder.itemLayout;
        this.headerLayout = builder.headerLayout;
    }

    public static b_3 a() {
        return new b_3();
    }

    public static class b_3 {
        private int itemLayout;
        private int headerLayout;

        /** The layout of each item. */
        public b_3 b(int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        /** The layout of the section's header. */
        public b_3 a(int headerLayout) {
            this.headerLayout = headerLayout;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
