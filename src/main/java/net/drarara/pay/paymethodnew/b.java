/*
 * A callback interface with one method that receives a single string.
 */
package net.drarara.pay.paymethodnew;

/**
 * 支付结果回调
 */
public interface b {
    void a(String data);
}
