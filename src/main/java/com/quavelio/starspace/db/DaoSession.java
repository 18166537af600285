/*
 * Builds and owns one instance of each of the app's eight DAOs for a single session over a shared
 * database. The constructor copies every DaoConfig from the DaoMaster's map, sets its identity
 * scope, creates the DAO from that copy and registers it under its entity class. clear empties
 * every DAO's entity cache, and the typed getters are what DaoManager.getDao calls by reflection.
 */
package com.quavelio.starspace.db;

import android.database.sqlite.SQLiteDatabase;

import com.quavelio.starspace.bean.Card;
import com.quavelio.starspace.bean.LocalUpload;
import com.quavelio.starspace.bean.StarMessage;
import com.quavelio.starspace.bean.UploadedVideo;
import com.quavelio.starspace.bean.VipStar;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.bean.star.UserStarVoteInfo;
import com.quavelio.starspace.module.star.model.Star;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each copy holds that DAO's identity scope
     * for this session.
     */
    private final DaoConfig starMessageDaoConfig;
    private final DaoConfig starDaoConfig;
    private final DaoConfig localUploadDaoConfig;
    private final DaoConfig uploadedVideoDaoConfig;
    private final DaoConfig vipStarDaoConfig;
    private final DaoConfig starSearchBeanDaoConfig;
    private final DaoConfig userStarVoteInfoDaoConfig;
    private final DaoConfig cardDaoConfig;

    private final StarMessageDao starMessageDao;
    private final StarDao starDao;
    private final LocalUploadDao localUploadDao;
    private final UploadedVideoDao uploadedVideoDao;
    private final VipStarDao vipStarDao;
    private final StarSearchBeanDao starSearchBeanDao;
    private final UserStarVoteInfoDao userStarVoteInfoDao;
    private final CardDao cardDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle that every DAO created below works through.
        super(db);

        // Cloning gives this session its own config and identity scope, so two sessions do not
        // share cached entities; a DAO class missing from the map makes get return null and this
        // line fail.
        starMessageDaoConfig = daoConfigMap.get(StarMessageDao.class).clone();
        // The scope type chosen in DaoMaster.newSession decides whether this DAO caches entities
        // by key.
        starMessageDaoConfig.initIdentityScope(type);

        starDaoConfig = daoConfigMap.get(StarDao.class).clone();
        starDaoConfig.initIdentityScope(type);

        localUploadDaoConfig = daoConfigMap.get(LocalUploadDao.class).clone();
        localUploadDaoConfig.initIdentityScope(type);

        uploadedVideoDaoConfig = daoConfigMap.get(UploadedVideoDao.class).clone();
        uploadedVideoDaoConfig.initIdentityScope(type);

        vipStarDaoConfig = daoConfigMap.get(VipStarDao.class).clone();
        vipStarDaoConfig.initIdentityScope(type);

        starSearchBeanDaoConfig = daoConfigMap.get(StarSearchBeanDao.class).clone();
        starSearchBeanDaoConfig.initIdentityScope(type);

        userStarVoteInfoDaoConfig = daoConfigMap.get(UserStarVoteInfoDao.class).clone();
        userStarVoteInfoDaoConfig.initIdentityScope(type);

        cardDaoConfig = daoConfigMap.get(CardDao.class).clone();
        cardDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, and each gets this session so it can
        // reach the others.
        starMessageDao = new StarMessageDao(starMessageDaoConfig, this);
        starDao = new StarDao(starDaoConfig, this);
        localUploadDao = new LocalUploadDao(localUploadDaoConfig, this);
        uploadedVideoDao = new UploadedVideoDao(uploadedVideoDaoConfig, this);
        vipStarDao = new VipStarDao(vipStarDaoConfig, this);
        starSearchBeanDao = new StarSearchBeanDao(starSearchBeanDaoConfig,this);
        userStarVoteInfoDao = new UserStarVoteInfoDao(userStarVoteInfoDaoConfig,this);
        cardDao = new CardDao(cardDaoConfig, this);

        // Maps each entity class to its DAO, so generic session calls on an entity find the right
        // DAO; Star is registered against StarDao.
        registerDao(StarMessage.class, starMessageDao);
        registerDao(Star.class, starDao);
        registerDao(LocalUpload.class, localUploadDao);
        registerDao(UploadedVideo.class, uploadedVideoDao);
        registerDao(VipStar.class, vipStarDao);
        registerDao(StarSearchBean.class, starSearchBeanDao);
        registerDao(UserStarVoteInfo.class, userStarVoteInfoDao);
        registerDao(Card.class, cardDao);

    }
    
    /**
     * Drops cached entities for all eight DAOs so later reads go back to the database; the rows
     * themselves stay.
     */
    public void clear() {
        starMessageDaoConfig.getIdentityScope().clear();
        starDaoConfig.getIdentityScope().clear();
        localUploadDaoConfig.getIdentityScope().clear();
        uploadedVideoDaoConfig.getIdentityScope().clear();
        vipStarDaoConfig.getIdentityScope().clear();
        starSearchBeanDaoConfig.getIdentityScope().clear();
        userStarVoteInfoDaoConfig.getIdentityScope().clear();
        cardDaoConfig.getIdentityScope().clear();
    }

    /**
     * DaoManager.getDao finds these getters by the name "get" plus the DAO class's simple name, so
     * renaming one makes getDao return null for that class.
     */
    public LocalUploadDao getLocalUploadDao() {
        return localUploadDao;
    }

    public StarDao getStarDao() {
        return starDao;
    }

    public StarMessageDao getStarMessageDao() {
        return starMessageDao;
    }

    public StarSearchBeanDao getStarSearchBeanDao() {
        return starSearchBeanDao;
    }

    public UploadedVideoDao getUploadedVideoDao() {
        return uploadedVideoDao;
    }

    public UserStarVoteInfoDao getUserStarVoteInfoDao() {
        return userStarVoteInfoDao;
    }

    public VipStarDao getVipStarDao() {
        return vipStarDao;
    }

    public CardDao getCardDao() {
        return cardDao;
    }


}
