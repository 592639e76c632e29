/*
 * Parcelable holder for one payment's display and billing fields. writeToParcel and the private
 * parcel constructor must keep the same field order, or every later field is read into the wrong
 * slot. Because amount is written through getAmount, an instance built with only a price arrives
 * with amount already filled in. CREATOR is a PayInfoCreator, which reaches the private
 * constructor through the package constructor that takes an extra byte.
 */
package com.huawei.gamesdk.phone.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayInfo implements Parcelable
{

    private String userName;
    private String gameName;
    private String productName;
    private String purpose;
    private String description;
    private String price;
    /**
     * Assigned only from a parcel in this class; 0 or less makes getAmount fall back to the price.
     */
    private float amount;
    private int quantity;
    private String userBalance;
    private String payId;
    private String customerServicePhone;
    private int payMode;
    private String extra;

    public PayInfo() 
    {
	}
    
	public final float getAmount()
	{
		// A positive amount wins. Otherwise the price string is parsed as a float and divided by
		// 100, so price "250" gives 2.5. A null price gives 0, and a non-numeric price throws
		// NumberFormatException.
		if (this.amount > 0)
        {
            return this.amount;
        } 
		else if(this.price != null)
		{
			// 比例转换
            return Float.valueOf(this.price.toString()) / 100;
        } 
		else
		{
            return 0;
        }
	}
	
	public final void setPayMode(int payMode) 
	{
		this.payMode = payMode;
	}
	
	public final void setUserName(String userName)
	{
		this.userName = userName;
	}

	public final String getUserName() 
	{
		return this.userName;
	}

	public final void setGameName(String gameName) 
	{
		this.gameName = gameName;
	}

	public final String getGameName()
	{
		return this.gameName;
	}

	public final void setProductName(String productName)
	{
		this.productName = productName;
	}

	public final String getPurpose()
	{
		return this.purpose;
	}

	public final void setPurpose(String purpose) 
	{
		this.purpose = purpose;
	}
	
	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	public int describeContents() 
	{
        return 0;
    }
	
	public final String getPrice() 
	{
		return this.price;
	}
	
	public final void setDescription(String description) 
	{
		this.description = description;
	}

	public final String getUserBalance() 
	{
		return this.userBalance;
	}

	public final void setPrice(String price)
	{
		this.price = price;
	}

	public final String getPayId() 
	{
		return this.payId;
	}

	public final void setUserBalance(String userBalance) 
	{
		this.userBalance = userBalance;
	}

	public final String getCustomerServicePhone() 
	{
		return this.customerServicePhone;
	}

	public final void setPayId(String payId) 
	{
		this.payId = payId;
	}

	public final int getPayMode()
	{
		return this.payMode;
	}

	public final void setCustomerServicePhone(String customerServicePhone)
	{
		this.customerServicePhone = customerServicePhone;
	}

	public final String getExtra()
	{
		return this.extra;
	}

	public final void setExtra(String extra)
	{
		this.extra = extra;
	}

	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(this.userName);
        dest.writeString(this.gameName);
        dest.writeString(this.productName);
        dest.writeString(this.purpose);
        dest.writeString(this.description);
        dest.writeString(this.price);
        // Writing getAmount rather than the field stores the derived value. A price of "1999" with
        // no amount arrives as amount 19.99 and still keeps the price.
        dest.writeFloat(this.getAmount());
        dest.writeInt(this.quantity);
        dest.writeString(this.userBalance);
        dest.writeString(this.payId);
        dest.writeString(this.customerServicePhone);
        dest.writeInt(this.payMode);
        dest.writeString(this.extra);
	}
	
	/**
	 * Declared as the raw Creator type, so callers reading it get untyped results.
	 */
	public static final Parcelable.Creator CREATOR = new PayInfoCreator();

	private PayInfo(Parcel in)
	{
		this.userName = in.readString();
        this.gameName = in.readString();
        this.productName = in.readString();
        this.purpose = in.readString();
        this.description = in.readString();
        this.price = in.readString();
        // Reads mirror writeToParcel exactly: six strings, float, int, three strings, int, string.
        this.amount = in.readFloat();
        this.quantity = in.readInt();
        this.userBalance = in.readString();
        this.payId = in.readString();
        this.customerServicePhone = in.readString();
        this.payMode = in.readInt();
        this.extra = in.readString();
	}

	// Lets the creator reach the private parcel constructor
	PayInfo(Parcel in, byte marker)
	{
		this(in);
	}
}
