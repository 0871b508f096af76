// Stand-in for the sectioned RecyclerView adapter library's SectionParameters: the item and
// header layouts of one section, made by the builder SectionParameters.builder().
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionParameters {
    final int itemLayout;
    final int headerLayout;

    private SectionParameters(Builder builder) {
        this.itemLayout = builder.itemLayout;
        this.headerLayout = builder.headerLayout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int itemLayout;
        /**
         * Left unset it stays 0 here; the library then gives the section no header.
         */
        private int headerLayout;

        public Builder itemResourceId(int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        public Builder headerResourceId(int headerLayout) {
            this.headerLayout = headerLayout;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
