/*
 * Parses a response holding an rtn code and a data array into a Resp whose data is a list of
 * MultiItem. Each item's vo payload becomes a model class picked by the item's numeric type. The
 * constructor replaces the inherited gson with one that routes Resp through the private adapter.
 * getType supplies the matching Resp type so that Gson reaches that adapter.
 */
package com.quavelio.starspace.http.callback;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavelio.starspace.bean.Banner;
import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.http.Resp;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.parser.MultiItem;
import com.quavelio.starspace.http.util.RespHandler;
import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.module.fandom.model.TopicBean;
import com.quavelio.starspace.module.moment.model.Moment;
import com.quavelio.starspace.module.starnews.model.NewsListInfo;
import com.quavelio.starspace.module.starnews.model.SNSListInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MultiItemRtnCallback extends RespCallback<List<MultiItem>> {

    public MultiItemRtnCallback() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Resp.class, new RtnRespMultiItemAdapter());
        gson = builder.create();
    }

    private final class RtnRespMultiItemAdapter implements JsonDeserializer<Resp> {
        @Override
        public final Resp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Resp t = new Resp();
            JsonObject jsonObject = json.getAsJsonObject();
            // A missing rtn key makes get return null and this line throw a NullPointerException.
            t.rtn = jsonObject.get("rtn").getAsInt();
            List<MultiItem> datalist = new ArrayList<>();
            // data must be a JSON array; an object or primitive makes getAsJsonArray throw
            // IllegalStateException, and an empty array yields an empty list.
            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
            Iterator<JsonElement> iterator = jsonArray.iterator();
            while (iterator.hasNext()) {
                JsonElement element = iterator.next();
                // The first pass fills priority and type; vo is then overwritten below for known
                // types, and for any type outside 1 to 7 it keeps whatever this pass produced.
                MultiItem item = context.deserialize(element, MultiItem.class);
                JsonObject obj = element.getAsJsonObject();
                int type = obj.get("type").getAsInt();

                JsonObject vo = obj.getAsJsonObject("vo");
                switch (type) {
                    case 1:
                        item.vo = context.deserialize(vo, Moment.class);
                        break;
                    case 2:
                        item.vo = context.deserialize(vo, StarAct.class);
                        break;
                    case 3:
                        item.vo = context.deserialize(vo, Banner.class);
                        break;
                    case 4:
                        item.vo = context.deserialize(vo, VideoDetail.class);
                        break;
                    case 5:
                        item.vo = context.deserialize(vo, TopicBean.class);
                        break;
                    case 6:
                        item.vo = context.deserialize(vo, NewsListInfo.class);
                        break;
                    case 7:
                        item.vo = context.deserialize(vo, SNSListInfo.class);
                        break;
                }
                datalist.add(item);

            }
            t.data = datalist;
            return t;
        }
    }

    @Override
    public Type getType() {
        // For an anonymous direct subclass, getSuperclass yields this class, whose generic
        // superclass RespCallback<List<MultiItem>> makes the result Resp<List<MultiItem>>; a
        // deeper subclass would resolve against a different superclass.
        return RespHandler.getType(getClass().getSuperclass());
    }

}
