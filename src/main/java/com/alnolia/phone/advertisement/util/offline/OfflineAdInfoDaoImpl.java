/*
 * Turns the locally stored offline ad records for a movie id and part into one Advertisement
 * tagged OFFLINE_AD. It builds one Item per record, in the order get returns them. Each item's
 * file points at the downloaded cache file, or is empty when that file is absent. The int-keyed
 * delete forwards to the inherited string-keyed one.
 */
package com.alnolia.phone.advertisement.util.offline;

import android.text.TextUtils;

import com.alnolia.data.local.OfflineAdInfo;
import com.alnolia.data.local.OfflineAdInfoDao;
import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.util.BaseCacheUtil;
import com.alnolia.phone.app.KankanPlayerSDK;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.data.advertisement.Advertisement.AdType;
import com.alnolia.phone.data.advertisement.Advertisement.AdvertisementUrlType;
import com.alnolia.phone.data.advertisement.Advertisement.Item;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class OfflineAdInfoDaoImpl extends OfflineAdInfoDao {

    public void delete(int cid, int pid) {
        delete(Integer.toString(cid), pid);
    }

    public Advertisement getOfflineAd(String cid, int pid) {
        List<OfflineAdInfo> list = get(cid, pid);
        BaseCacheUtil cacheUtil = new BaseCacheUtil();
        // No records means no offline ad, so the caller stores null and the video ad is cleared.
        if (list == null || list.size() <= 0) {
            return null;
        }
        int size = list.size();
        Advertisement ad = new Advertisement();
        ad.mAdType = AdType.OFFLINE_AD;
        ad.movieId = cid;
        // length and items.length both equal the record count; for example, 3 records give 3
        // items.
        ad.length = size;
        ad.partId = pid;
        ad.items = new Item[size];
        for (int i = 0; i < size; i++) {
            ad.items[i] = createAdItemFromOfflineAd(cacheUtil, list.get(i));
        }
        return ad;
    }

    private Item createAdItemFromOfflineAd(BaseCacheUtil cacheUtil, OfflineAdInfo offlineAd) {
        Item item = new Item();
        item.adTime = offlineAd.adTime;
        item.clickLink = offlineAd.clickLink;
        item.cmDlLink = offlineAd.cmDlLink;
        item.dlLink = offlineAd.dlLink;
        item.endLink = offlineAd.endLink;
        item.endPv = offlineAd.endPv;
        try {
            // The record's remote URL is mapped to its local cache path. If no file exists there,
            // fileUrl becomes "" so the player treats the item as unplayable. An encoding failure
            // is only logged, and fileUrl is left unset.
            item.fileUrl = cacheUtil.getDownedCacheFileName(KankanPlayerSDK.instance().app(), offlineAd.fileUrl);
            if (!new File(item.fileUrl).exists()) {
                item.fileUrl = "";
            }
        } catch (UnsupportedEncodingException e) {
            Log.d(e.toString());
        }
        item.index = offlineAd.adIndex;
        item.packageUrl = offlineAd.packageUrl;
        item.sdkType = offlineAd.sdkType;
        item.sendType = offlineAd.sendType;
        item.startLink = offlineAd.startLink;
        item.startPv = offlineAd.startPv;
        item.thirdLink = offlineAd.thirdLink;
        // An empty areano becomes 0; for example, "" gives 0 and "12" gives 12. Non-numeric text
        // makes Long.parseLong throw NumberFormatException.
        item.areano = Long.parseLong(TextUtils.isEmpty(offlineAd.areano) ? "0" : offlineAd.areano);
        // Marks the item as played from a local file rather than a remote URL.
        item.urlType = AdvertisementUrlType.LOCAL;
        return item;
    }
}
