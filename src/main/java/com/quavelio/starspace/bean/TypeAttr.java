/*
 * Holds one int and six strings and parcels them in one fixed order, so it can be passed between
 * Android components. The Parcel constructor and writeToParcel must keep the same sequence: the
 * int first, then vi, pt, wt, tm, cpa and vpt.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeAttr implements Parcelable
{
	private int bs;
	private String vi;
	private String pt;
	private String wt;
	private String tm;
	private String cpa;
	private String vpt;

	public TypeAttr()
	{
	}

	/**
	 * Reads bs first with readInt and then the six strings in the order they were written;
	 * reordering either side shifts all following values.
	 */
	protected TypeAttr(Parcel in)
	{
		bs = in.readInt();
		vi = in.readString();
		pt = in.readString();
		wt = in.readString();
		tm = in.readString();
		cpa = in.readString();
		vpt = in.readString();
	}

	public static final Creator<TypeAttr> CREATOR = new Creator<TypeAttr>()
	{
		@Override
		public TypeAttr createFromParcel(Parcel in)
		{
			return new TypeAttr(in);
		}

		@Override
		public TypeAttr[] newArray(int size)
		{
			return new TypeAttr[size];
		}
	};

	public int getBs()
	{
		return bs;
	}

	public String getCpa()
	{
		return cpa;
	}

	public String getPt()
	{
		return pt;
	}

	public String getTm()
	{
		return tm;
	}

	public String getVi()
	{
		return vi;
	}

	public String getVpt()
	{
		return vpt;
	}

	public String getWt()
	{
		return wt;
	}

	public void setBs(int bs)
	{
		this.bs = bs;
	}

	public void setCpa(String cpa)
	{
		this.cpa = cpa;
	}

	public void setPt(String pt)
	{
		this.pt = pt;
	}

	public void setTm(String tm)
	{
		this.tm = tm;
	}

	public void setVi(String vi)
	{
		this.vi = vi;
	}

	public void setVpt(String vpt)
	{
		this.vpt = vpt;
	}

	public void setWt(String wt)
	{
		this.wt = wt;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Mirrors the Parcel constructor's read order; adding a field means appending it in both
	 * places at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(bs);
		dest.writeString(vi);
		dest.writeString(pt);
		dest.writeString(wt);
		dest.writeString(tm);
		dest.writeString(cpa);
		dest.writeString(vpt);
	}

	/**
	 * Quotes each string field, so a null value prints as 'null' and an empty one as ''.
	 */
	@Override
	public String toString()
	{
		return "TypeAttr{" + "bs=" + bs + ", vi='" + vi + '\'' + ", pt='" + pt + '\'' + ", wt='" + wt + '\''
				+ ", tm='" + tm + '\'' + ", cpa='" + cpa + '\'' + ", vpt='" + vpt + '\'' + '}';
	}
}
