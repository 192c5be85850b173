package com.fenneno.m;

import com.jaldaza.NA1800011.R;

/**
 * The library's view ids, the same as the app's R.
 */
public final class M {
    private M() {}

    public static final class id {
        public static final int title = R.id.title;
        public static final int content = R.id.content;
        public static final int positive = R.id.positive;
        public static final int negative = R.id.negative;

        private id() {}
    }
}
