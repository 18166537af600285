/*
 * Wraps the VIP status payload in the JsonpResponse envelope and derives three flags from it, each
 * false when data is null.
 */
package com.alnolia.phone.data;

public class VipInfo extends JsonpResponse<VipInfo.Data> {

	public boolean isVideoVip() {
		return data != null && data.type > 0;
	}

	/**
	 * True for a user whose type is not positive but who has growth: type 0 with growth 120 gives
	 * true, while type 2 gives false whatever the growth.
	 */
	public boolean isExpiredVip() {
		return !isVideoVip() && data != null && data.growth > 0;
	}

	/**
	 * Depends only on isXlVip, so it can be true while isVideoVip is false.
	 */
	public boolean isXLVip() {
		return data != null && data.isXlVip > 0;
	}

	public static class Data {

		public String msg;
		public String userId;
		public int type;
		public int vipLevel;
		public int vipLevelGrowth;
		public int vipLevelUpgrade;
		public int isVipYear;
		public int isVipMobile;
		public String startDate;
		public String expireDate;
		public long balance;
		public VipExtra extra;
		public int growth;
		public String uiToken;
	        public int isXlVip;
	        public int isXlVipYear;
	        public int xlVipLevel;
	        public String currentTime;
	        
	        @Override
	        public String toString(){
	            StringBuilder vipInfo = new StringBuilder();
	            vipInfo.append("msg:")  .append(msg)
	            .append(",userId:")
	            .append(userId)
	            .append(",type:")
	            .append(type)
	            .append(",vipLevel:")
	            .append(vipLevel)
	            .append(",isVipYear:")
	            .append(isVipYear)
	            .append(",isVipMobile:")  
	            .append(isVipMobile)  
	            .append(",startDate:")
	            .append(startDate)
	            .append(",expireDate:")
	            .append(expireDate)
	            .append(",growth:")
	            .append(growth)
	            .append("isXlVip:")  
	            .append(isXlVip)  
	            .append(",isXlYear:")
	            .append(isXlVipYear)
	            .append(",uiToken:")
	            .append(uiToken);
	            return vipInfo.toString();
	        }
	}
}
