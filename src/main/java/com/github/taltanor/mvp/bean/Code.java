/*
 * Integer result codes grouped by outcome: S holds the success value 1, and E holds the negative
 * failure values from -1 down to -100.
 */
package com.github.taltanor.mvp.bean;

public class Code {
    public static class S{
        public static final int GET_DATA_SUCCESS = 1;
    }
    public static class E{
        public static final int NET_ERROR = -1;
        public static final int DATA_ERROR = -2;
        public static final int Net_INTERRUPT = -3;
        public static final int NO_DATA = -100;
    }
}
