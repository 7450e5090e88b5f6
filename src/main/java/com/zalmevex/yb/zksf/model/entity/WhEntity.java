/*
 * Serializable holder of two public int fields, width and hight, both 0 by default.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class WhEntity  implements Serializable{
    public int width;
    public int hight;
}
