/*
 * Keeps one live-room message connection over socket.io and turns each pushed batch into typed,
 * sorted lists for a listener. connect() first fetches a token and server nodes over HTTP through
 * LiveManager, then opens a socket to the first node. Once connected it authenticates if a token
 * was given, then joins roomID, and only after a successful join registers the "msg" handler. Each
 * handshake step waits for a reply whose "s" field is 200. The connectGen counter, shared by
 * connect() and disConnect(), makes a late token reply from an earlier attempt do nothing.
 */
package com.quavelio.starspace.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavelio.starspace.bean.TypeAttr;
import com.quavelio.starspace.bean.live.Node;
import com.quavelio.starspace.bean.live.result.LMsgResult;
import com.quavelio.starspace.bean.live.result.TokenNodeResult;
import com.quavelio.starspace.bean.live.result.TypeBarrageGift;
import com.quavelio.starspace.bean.live.result.TypeComm;
import com.quavelio.starspace.bean.live.result.TypeContribution;
import com.quavelio.starspace.bean.live.result.TypeGift;
import com.quavelio.starspace.bean.live.result.TypeHost;
import com.quavelio.starspace.bean.live.result.TypeLiveControl;
import com.quavelio.starspace.bean.live.result.TypeQue;
import com.quavelio.starspace.bean.live.result.TypeRank;
import com.quavelio.starspace.bean.live.result.TypeStatus;
import com.quavelio.starspace.bean.live.result.TypeVideo;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.zhy.http.okhttp.callback.StringCallback;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketHelper {

    /**
     * Comments, gift and barrage lists are cut to 7 items.
     */
    private static final int FILTER_MAX_COUNT = 7;

    /**
     * Replaced on every successful token reply and set to null by disConnect(); the handshake
     * steps reuse it.
     */
    Socket socket;

    /**
     * Receives one LMsgResult per accepted "msg" event, called from inside the socket's event
     * listener.
     */
    SocketReceiveMsgListener mListener;
    String roomID;
    /**
     * Generation number of the latest connect or disconnect request; a token callback acts only if
     * it still holds the current value.
     */
    int connectGen;

    /**
     * Only stores the room and listener; nothing connects until connect() is called.
     */
    public SocketHelper(String roomID, SocketReceiveMsgListener msgListener) {
        mListener = msgListener;
        this.roomID = roomID;
    }


    /**
     * 连接服务器
     */
    public void connect() {
        // Tears down any earlier socket so a reconnect never leaves two connections delivering to
        // the same listener.
        if (socket != null) {
            socket.disconnect();
            // off() with no arguments drops every listener on the old socket, including the
            // handshake and "msg" handlers.
            socket.off();
        }


        // Each call takes a new generation. Example: two quick connect() calls capture 1 and 2;
        // when the reply for 1 arrives, connectGen is 2, so it returns early.
        final int gen = ++connectGen;
        LiveManager.getTokenNode(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // Also true after disConnect(), which bumps connectGen, so a reply arriving after
                // disconnect opens no socket.
                if (gen != connectGen) {
                    return;
                }

                java.lang.reflect.Type type = new TypeToken<TokenNodeResult>() {
                }.getType();
                Gson gson = new Gson();
                try {
                    TokenNodeResult result = gson.fromJson(response, type);

                    // Only status 200 leads on to the message server; any other status, a parse
                    // failure or an HTTP error leaves the helper unconnected.
                    switch (result.status) {
                        case 200:
                            connMsgServer(result);
                            break;

                        default:

                            break;
                    }


                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Assumes result.data and at least one node are present; only the address of the first node is
     * used.
     */
    private void connMsgServer(TokenNodeResult result) {
        final String token = result.data.token;
        List<Node> nodes = result.data.nodes;


        try {

            IO.Options options = new IO.Options();
            // With multiplex off, socket.io gives this socket its own manager and connection
            // instead of sharing a cached one for the same address.
            options.multiplex = false;
            socket = IO.socket(nodes.get(0).addr, options);
        } catch (URISyntaxException e) {

        }


        // EVENT_CONNECT fires again after each automatic reconnection, so the whole auth/join
        // handshake is repeated every time.
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // An empty or null token skips authentication and joins the room directly.
                if (!TextUtils.isEmpty(token)) {
                    sendAuth(token);
                } else {
                    sendJoin();
                }
            }

        });

        socket.connect();
    }

    private void sendAuth(final String token) {

        // Removing the previous "auth" handler first keeps repeated handshakes from stacking
        // duplicate handlers that would each send a join.
        socket.off("auth");
        socket.on("auth", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (200 == getS(args)) {
                    sendJoin();
                }
            }
        });

        // The reply comes back as an "auth" event; only s == 200 moves on to joining.
        socket.emit("auth", token);
    }

    private void sendJoin() {
        if (socket != null) {
            // Same reason as for "auth": one join handler per socket, however many times the
            // handshake repeats.
            socket.off("join");
            socket.on("join", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (200 == getS(args)) {
                        receiverMsg();
                    }
                }
            });
            JSONObject object = new JSONObject();
            try {

                object.put("roomID", roomID);
            } catch (JSONException e) {

            }

            // Sends {"roomID": roomID}; a join reply with s == 200 starts message delivery.
            socket.emit("join", object);

        }
    }

    /**
     * Reads the integer "s" status from the first event argument, which must be a JSONObject; a
     * missing or non-integer "s" yields 0, which never counts as success.
     */
    private static int getS(Object... args) {
        int s = 0;
        JSONObject obj = ((JSONObject) args[0]);
        try {
            s = obj.getInt("s");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    private void receiverMsg() {
        // Clearing first means a repeated join still gives exactly one parse per message.
        socket.off("msg");
        socket.on("msg", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                parseResult(args[0]);
            }
        });
    }


    /**
     * 解析数据
     */

    private void parseResult(Object message) {
        // A batch is accepted only when "s" is 200 and "d" is an array; otherwise data stays null
        // and the listener is not called at all.
        JSONObject obj = ((JSONObject) message);
        int s = 0, bs = 0;
        JSONArray data = null;


        LMsgResult mResult = new LMsgResult();

        ArrayList<TypeQue> typeQueList = new ArrayList<>();
        ArrayList<TypeGift> typeGiftList = new ArrayList<>();
        ArrayList<TypeComm> typeCommList = new ArrayList<>();
        ArrayList<TypeVideo> typeVideoList = new ArrayList<>();
        ArrayList<TypeStatus> typeStatusList = new ArrayList<>();
        ArrayList<TypeHost> typeHostsList = new ArrayList<>();
        ArrayList<TypeRank> typeRanksList = new ArrayList<>();
        List<TypeAttr> typeAttrsList = new ArrayList<>();
        ArrayList<TypeBarrageGift> typeBarrageGiftList = new ArrayList<>();
        List<TypeContribution> typesContribution = new ArrayList<>();
        List<TypeLiveControl> typesTypeLiveControl = new ArrayList<>();

        try {

            s = obj.getInt("s");

            if (200 == s) {


                data = obj.getJSONArray("d");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (data == null) {
            return;
        }
        // Each element's "bs" field picks its type; values outside 1 to 12 are skipped.
        for (int i = 0; i < data.length(); i++) {


            JSONObject jsonObject = (JSONObject) data.opt(i);

            String jsonTypeStr = "";
            try {
                bs = jsonObject.getInt("bs");

                // The element is read back as its JSON text so Gson can map it straight into the
                // chosen class.
                jsonTypeStr = data.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            switch (bs) {
                case 1:
                    TypeQue mQue = new Gson().fromJson(jsonTypeStr, TypeQue.class);
                    typeQueList.add(mQue);
                    break;

                // Types 9 and 2 land in the same gift list and are sorted and cut together.
                case 9:
                case 2:
                    TypeGift mGift = new Gson().fromJson(jsonTypeStr, TypeGift.class);
                    typeGiftList.add(mGift);
                    break;

                case 3:
                    TypeComm mComm = new Gson().fromJson(jsonTypeStr, TypeComm.class);
                    typeCommList.add(mComm);
                    break;

                case 4:
                    TypeVideo mVideo = new Gson().fromJson(jsonTypeStr, TypeVideo.class);
                    typeVideoList.add(mVideo);
                    break;

                case 5:
                    TypeStatus mStatus = new Gson().fromJson(jsonTypeStr, TypeStatus.class);
                    typeStatusList.add(mStatus);
                    break;

                case 6:
                    TypeHost mHost = new Gson().fromJson(jsonTypeStr, TypeHost.class);
                    typeHostsList.add(mHost);
                    break;

                case 7:
                    TypeRank mRank = new Gson().fromJson(jsonTypeStr, TypeRank.class);
                    typeRanksList.add(mRank);
                    break;

                case 8:
                    TypeAttr mAttr = new Gson().fromJson(jsonTypeStr, TypeAttr.class);
                    typeAttrsList.add(mAttr);
                    break;

                case 10:
                    typeBarrageGiftList.add(new Gson().fromJson(jsonTypeStr, TypeBarrageGift.class));
                    break;

                case 11:
                    typesContribution.add(new Gson().fromJson(jsonTypeStr, TypeContribution.class));
                    break;
                case 12:
                    typesTypeLiveControl.add(new Gson().fromJson(jsonTypeStr, TypeLiveControl.class));
                    break;

                default:
                    break;
            }
        }


        //获取数据后进行排序

        Collections.sort(typeQueList, new Comparator<TypeQue>() {
            @Override
            public int compare(TypeQue o1, TypeQue o2) {
                // Ascending by ut with zero last; see compareStar.
                return compareStar(o1.ut, o2.ut);
            }
        });


        Collections.sort(typeGiftList, new Comparator<TypeGift>() {
            @Override
            public int compare(TypeGift o1, TypeGift o2) {
                // Highest gp first, so the cut to seven keeps the top seven by gp.
                return o2.gp - o1.gp;
            }
        });


        Collections.sort(typeCommList, new Comparator<TypeComm>() {
            @Override
            public int compare(TypeComm o1, TypeComm o2) {
                return compareStar(o1.ut, o2.ut);
            }
        });


        Collections.sort(typeVideoList, new Comparator<TypeVideo>() {
            @Override
            public int compare(TypeVideo o1, TypeVideo o2) {
                // Video, status, host, rank and contribution lists are ascending by tm; attribute,
                // barrage and live-control lists keep arrival order.
                return compareResult(o1.tm, o2.tm);
            }
        });


        Collections.sort(typeStatusList, new Comparator<TypeStatus>() {
            @Override
            public int compare(TypeStatus o1, TypeStatus o2) {
                return compareResult(o1.tm, o2.tm);
            }
        });


        Collections.sort(typeHostsList, new Comparator<TypeHost>() {
            @Override
            public int compare(TypeHost o1, TypeHost o2) {
                return compareResult(o1.tm, o2.tm);
            }
        });


        Collections.sort(typeRanksList, new Comparator<TypeRank>() {
            @Override
            public int compare(TypeRank o1, TypeRank o2) {
                return compareResult(o1.tm, o2.tm);
            }
        });

        Collections.sort(typesContribution, new Comparator<TypeContribution>() {
            @Override
            public int compare(TypeContribution o1, TypeContribution o2) {
                return compareResult(o1.tm, o2.tm);
            }
        });


        mResult.typeQueList = typeQueList;
        // Gift, comment and barrage lists are cut to FILTER_MAX_COUNT here, after sorting, so the
        // cut keeps the items that sort first.
        mResult.typeGiftList = filterGiftList(typeGiftList);
        mResult.typeCommList = filterCommList(typeCommList);
        mResult.typeVideoList = typeVideoList;
        mResult.typeStatusList = typeStatusList;
        mResult.typeHostsList = typeHostsList;
        mResult.typeRanksList = typeRanksList;
        mResult.typeAttrsList = typeAttrsList;
        mResult.typeBarrageGiftList = filterBarrageList(typeBarrageGiftList);
        mResult.typeContributionList = typesContribution;
        mResult.typeLiveControlList = typesTypeLiveControl;

        // The listener runs from inside the socket's "msg" event callback.
        mListener.onReceiveMsg(mResult);

    }


    /**
     * Returns -1, 0 or 1 for ascending order by the sign of v1 - v2. Example: (5, 9) gives -1, (9,
     * 5) gives 1.
     */
    public static int compareResult(long v1, long v2) {

        int rst = -1;
        if (0 == v1 - v2) {
            rst = 0;
        } else if (v1 - v2 > 0) {
            rst = 1;
        }


        return rst;
    }

    /**
     * Ascending order that puts 0 after every non-zero value. Example: (0, 5) gives 1 and (5, 0)
     * gives -1, so [0, 5, 3] sorts to [3, 5, 0].
     */
    private static int compareStar(int lhs, int rhs) {

        int rst = 1;
        if (lhs == rhs) {
            rst = 0;
        } else if (lhs < rhs) {
            if (0 != lhs) {
                rst = -1;
            }
        } else if (rhs < lhs) {
            if (0 == rhs) {
                rst = -1;
            }
        } else {
            rst = -1;
        }
        return rst;
    }



    /**
     * Bumping connectGen first makes any token request still in flight return early instead of
     * opening a new socket.
     */
    public void disConnect() {
        connectGen++;
        if (socket != null) {
            socket.disconnect();
            socket.off();
            socket = null;
        }
    }



    public interface SocketReceiveMsgListener {
        void onReceiveMsg(LMsgResult result);
    }


    /**
     * Gift lists with more than 7 items are cut to the first 7.
     */
    private static List<TypeGift> filterGiftList(ArrayList<TypeGift> typeGiftList) {
        // subList returns a view backed by the sorted list, not a copy; lists of seven or fewer,
        // and null, are returned as passed.
        if (typeGiftList != null && typeGiftList.size() > FILTER_MAX_COUNT) {
            return typeGiftList.subList(0, FILTER_MAX_COUNT);
        } else {
            return typeGiftList;
        }
    }

    /**
     * Same rule as filterGiftList: comments sorted by ut, zero last, and the first seven kept.
     */
    private static List<TypeComm> filterCommList(ArrayList<TypeComm> typeCommList) {

        if (typeCommList != null && typeCommList.size() > FILTER_MAX_COUNT) {
            return typeCommList.subList(0, FILTER_MAX_COUNT);
        } else {
            return typeCommList;
        }

    }

    /**
     * Barrage lists with more than 7 items are cut to the first 7, in arrival order.
     */
    private static List<TypeBarrageGift> filterBarrageList(ArrayList<TypeBarrageGift> typeBarrageGiftList) {

        if (typeBarrageGiftList != null && typeBarrageGiftList.size() > FILTER_MAX_COUNT) {
            return typeBarrageGiftList.subList(0, FILTER_MAX_COUNT);
        } else {
            return typeBarrageGiftList;
        }

    }

}
