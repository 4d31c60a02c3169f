/*
 * Builds one instance of each DAO for a session from the configurations the DaoMaster registered.
 * Each configuration is cloned so this session gets its own identity scope. Each DAO is then
 * registered under its entity class so the base session's generic methods can find it.
 */
package com.mellevio.shop.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session, each with its own copy of the DAO configuration.
 */
public class DaoSession extends AbstractDaoSession {

    private final AttentionDao attentionDao;
    private final BrowsingHistoryDao browsingHistoryDao;
    private final ChannelDao channelDao;
    private final CityLocationDao cityLocationDao;
    private final CollectDao collectDao;
    private final VideoChannelDao videoChannelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Every DAO class used here must have been registered in DaoMaster, since config looks it
        // up in daoConfigMap and dereferences the result.
        attentionDao = new AttentionDao(config(daoConfigMap, AttentionDao.class, type), this);
        browsingHistoryDao = new BrowsingHistoryDao(config(daoConfigMap, BrowsingHistoryDao.class, type), this);
        channelDao = new ChannelDao(config(daoConfigMap, ChannelDao.class, type), this);
        cityLocationDao = new CityLocationDao(config(daoConfigMap, CityLocationDao.class, type), this);
        collectDao = new CollectDao(config(daoConfigMap, CollectDao.class, type), this);
        videoChannelDao = new VideoChannelDao(config(daoConfigMap, VideoChannelDao.class, type), this);

        // registerDao maps each entity class to its DAO, so calls such as insert(entity) on the
        // session reach the matching table.
        registerDao(Attention.class, attentionDao);
        registerDao(BrowsingHistory.class, browsingHistoryDao);
        registerDao(Channel.class, channelDao);
        registerDao(CityLocation.class, cityLocationDao);
        registerDao(Collect.class, collectDao);
        registerDao(VideoChannel.class, videoChannelDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone keeps sessions from sharing an identity scope: initIdentityScope then gives
        // this copy a fresh cache of the requested type, e.g. Session for DaoMaster.newSession().
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public AttentionDao getAttentionDao() {
        return attentionDao;
    }

    public BrowsingHistoryDao getBrowsingHistoryDao() {
        return browsingHistoryDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public CityLocationDao getCityLocationDao() {
        return cityLocationDao;
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }
}
