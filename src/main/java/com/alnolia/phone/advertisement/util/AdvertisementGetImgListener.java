/*
 * Callback for loading an ad image: delivers the image, reports errors and signals display start.
 */
package com.alnolia.phone.advertisement.util;

public interface AdvertisementGetImgListener<T,V> {

	public void setImageResources(T advertisementImg);

	public void onErrors(V obj);
	
	public void onStartShow();
}
