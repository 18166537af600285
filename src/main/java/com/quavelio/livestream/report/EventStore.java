/*
 * Queues report events in the event table and reads them back as one JSON payload. One shared
 * instance holds the database handle, opened by the first open() and closed when matching close()
 * calls bring the count back to zero, so insertEvent, queryEvents and clearEvents need open()
 * first. A report cycle reads every row with queryEvents, which records the highest rowid seen,
 * and later passes that value to clearEvents so only the rows it read are removed.
 */
package com.quavelio.livestream.report;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavelio.livestream.log.Logger2;

public class EventStore
{

    private static volatile EventStore instance;

    /**
     * Set once by getInstance from the first caller's context and shared by every later call.
     */
    private static EventDbHelper dbHelper;

    private SQLiteDatabase database;

    /** The highest rowid that the last queryEvents read. */
    long queriedRowId;

    private EventStore()
    {
    }

    /*
     * 创建EventStore实例
     */
    public static EventStore getInstance(Context context)
    {

        // Double-checked locking: the volatile instance lets callers skip the lock once it is set,
        // and the inner check stops two threads that both saw null from building two helpers.
        if (instance == null)
        {
            synchronized (EventStore.class)
            {
                if (instance == null)
                {
                    dbHelper = new EventDbHelper(context);
                    instance = new EventStore();
                }
            }
        }
        return instance;
    }

    /*
     * 打开EventStore
     */
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Counts open() calls not yet matched by close(); only the step from 0 to 1 opens the
     * database, so nested users share one handle.
     */
    public synchronized void open()
    {
        if (refCount.incrementAndGet() == 1)
        {
            database = dbHelper.getWritableDatabase();
        }
    }

    /*
     * 向EventStore中增加一个事件
     */
    public void insertEvent(ReportEvent model)
    {

        String sql = null;
        Object[] bindArgs = new Object[0];
        // The model code picks the row shape and is also stored in the type column, which
        // queryEvents reads to route the row to eventlist (0) or valuelist (1).
        if (model.getCode() == 0)
        {
            /*
             * 在数据库中增加一个事件
             */
            if (model.getEa() == null)
            {
                throw new RuntimeException();
            }

            sql = "insert into event(guid,ea,el,ec,evts,ex,type) values(?,?,?,?,?,?,?)";
            bindArgs = new Object[] { String.valueOf(model.getGuid()), String.valueOf(model.getEa()),
                    String.valueOf(model.getEl()), String.valueOf(model.getEc()), String.valueOf(model.getEvts()),
                    String.valueOf(model.getEx()), model.getCode() };

        }
        else if (model.getCode() == 1)
        {
            /*
             * 在数据库中增加个key-value
             */  
            sql = "insert into event(guid,key,value,evts,type) values(?,?,?,?,?)";
            bindArgs = new Object[] { String.valueOf(model.getGuid()), String.valueOf(model.getKey()),
                    String.valueOf(model.getValue()), String.valueOf(model.getEvts()), model.getCode() };
        }
        
        Logger2.debug("11", "insertEvent:" + sql);

        database.execSQL(sql, bindArgs);
    }

    public synchronized void close()
    {

        // Only the call that brings the count to zero closes the handle; earlier calls leave it
        // open for other users.
        if (refCount.decrementAndGet() == 0)
        {
            database.close();
        }
    }

    public void clearEvents(long rowId)
    {
        // Removes the rows up to rowId, those that a report carried. queryEvents leaves rows in
        // place, so only this clears them.
        database.execSQL("DELETE FROM event WHERE rowid <= ?", new Object[] { rowId });
    }

    /*
     * 将EventStore中的事件以JSONObject格式输出
     */
    public JSONObject queryEvents() throws JSONException
    {
        JSONObject params = null;
        Cursor cursor = null;
        cursor = database.query("event", new String[] { "guid", "ea", "el", "ec", "evts", "ex", "key", "value", "type", "rowid" },
                null, null, null, null, null, null);

        JSONArray eventList = new JSONArray();
        JSONObject eventModel;

        JSONArray ckvList = new JSONArray();
        // Reset so an empty table yields 0; each row raises it, e.g. rowids 3, 5 and 9 leave 9,
        // and clearEvents(9) then deletes those three.
        queriedRowId = 0;

        while (cursor.moveToNext())
        {
            queriedRowId = Math.max(queriedRowId, cursor.getLong(cursor.getColumnIndex("rowid")));

            // 获取guid
            int guidColumn = cursor.getColumnIndex("guid");
            String guid = cursor.getString(guidColumn);
            
            //获取event type
            int typeColumn = cursor.getColumnIndex("type");
            int type = cursor.getInt(typeColumn);

            int ea, el, ec, evts, ex;

            eventModel = new JSONObject();
            eventModel.put("guid", guid);
            // Every row raises queriedRowId above, but only types 0 and 1 produce JSON, so rows of
            // any other type are skipped here.
            if (type == 0)
            {
                ea = cursor.getColumnIndex("ea");
                String valueEA = cursor.getString(ea);

                el = cursor.getColumnIndex("el");
                String valueEL = cursor.getString(el);
                
                
                ec = cursor.getColumnIndex("ec");
                String valueEC = cursor.getString(ec);
                
                evts = cursor.getColumnIndex("evts");
                String valueEVTS = cursor.getString(evts);

                ex = cursor.getColumnIndex("ex");
                String valueEX = cursor.getString(ex);

                eventModel.put("ea", valueEA);
                eventModel.put("el", valueEL);
                eventModel.put("ec",valueEC );
                eventModel.put("evts", valueEVTS);
                eventModel.put("ex", valueEX);

                eventList.put(eventModel);
            }
            else if (type == 1)
            {
                int key, value;
                key = cursor.getColumnIndex("key");
                String valueKey = cursor.getString(key);

                value = cursor.getColumnIndex("value");
                String valueValue = cursor.getString(value);

                eventModel.put("key", valueKey);
                eventModel.put("value", valueValue);
                ckvList.put(eventModel);
            }

        }

        // Returns null rather than an empty object when no type 0 or 1 row was read, closing the
        // cursor on this path too.
        if (eventList.length() == 0 && ckvList.length() == 0)
        {
            cursor.close();
            return null;
        }

        params = new JSONObject();
        // Each list key is added only when it has entries, so a payload may hold eventlist,
        // valuelist or both.
        if (eventList.length() != 0)
        {
            params.put("eventlist", eventList);
        }
        if (ckvList.length() != 0)
        {
            params.put("valuelist", ckvList);
        }
        cursor.close();
        return params;
    }

    public void closeAll()
    {
        // Repeats close() until the count reaches zero, so the last call closes the database
        // however many open() calls were unmatched.
        while (refCount.get() > 0)
        {
            close();
        }
    }
}
