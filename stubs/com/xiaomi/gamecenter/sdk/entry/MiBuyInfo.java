/* Stand-in for the channel SDK's buy info (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
    private String cpOrderId, cpUserInfo, productCode;
    private int amount, count;
    private Bundle extraInfo;

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setCpUserInfo(String cpUserInfo) { this.cpUserInfo = cpUserInfo; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setCount(int count) { this.count = count; }
    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }

    public String getCpOrderId() { return cpOrderId; }
    public String getProductCode() { return productCode; }
    public int getAmount() { return amount; }
    public int getCount() { return count; }
    public Bundle getExtraInfo() { return extraInfo; }
}
