/*
 * Data access for user-defined channels: delete by row id or index column, list everything ordered
 * by update time, and save by inserting new records or updating existing ones.
 */
package com.alnolia.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DefineChannelDao extends BaseDao<DefineChannelInfo> {
    public DefineChannelDao() {
        super(DefineChannelInfo.class);
    }

    /**
     * The class argument is ignored, so the DAO always binds to DefineChannelInfo.
     */
    public DefineChannelDao(Class<DefineChannelInfo> clazz) {
        super(DefineChannelInfo.class);
    }

    public int deleteById(long id){
        return delete(id);
    }

    public int deleteByIndex(int index){
        return deleteBy("index", String.valueOf(index));
    }

    public List<DefineChannelInfo> find() {
        return find(null, null, null, null, "updated_at ASC");
    }

    /**
     * Synchronized on the DAO instance, so saves through it run one at a time; a new record gets
     * its inserted id written back, and the same object is returned.
     */
    public synchronized DefineChannelInfo save(DefineChannelInfo channelInfo, SQLiteDatabase db){
        if(channelInfo.isNewRecord()){
            channelInfo.id = insert(channelInfo, db);
        }
        else {
            update(channelInfo);
        }
        return channelInfo;
    }

    public DefineChannelInfo saveChannel(DefineChannelInfo channelInfo){
        return save(channelInfo, null);
    }
}
