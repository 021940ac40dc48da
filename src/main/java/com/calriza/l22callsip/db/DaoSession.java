/*
 * Holds one DAO for each of the four entities on a single database connection. The constructor
 * clones each DaoConfig registered by DaoMaster, sets up an identity scope on each copy, builds
 * the DAOs on those copies and registers each DAO under its entity class. The getters hand out
 * these fixed DAOs, and clear() empties the per-session entity caches.
 */
package com.calriza.l22callsip.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding all DAOs of the schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBAccountBeanDaoConfig;
    private final DaoConfig dBContactBeanDaoConfig;
    private final DaoConfig dBCountryBeanDaoConfig;
    private final DaoConfig dBRecordBeanDaoConfig;

    private final DBAccountBeanDao dBAccountBeanDao;
    private final DBContactBeanDao dBContactBeanDao;
    private final DBCountryBeanDao dBCountryBeanDao;
    private final DBRecordBeanDao dBRecordBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so two sessions from one DaoMaster
        // never share cached entities. A DAO class missing from the map would make get return
        // null, and the call to clone would then fail.
        dBAccountBeanDaoConfig = daoConfigMap.get(DBAccountBeanDao.class).clone();
        dBAccountBeanDaoConfig.initIdentityScope(type);

        dBContactBeanDaoConfig = daoConfigMap.get(DBContactBeanDao.class).clone();
        dBContactBeanDaoConfig.initIdentityScope(type);

        dBCountryBeanDaoConfig = daoConfigMap.get(DBCountryBeanDao.class).clone();
        dBCountryBeanDaoConfig.initIdentityScope(type);

        dBRecordBeanDaoConfig = daoConfigMap.get(DBRecordBeanDao.class).clone();
        dBRecordBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have a scope, since each DAO reads its scope
        // from the config it is given.
        dBAccountBeanDao = new DBAccountBeanDao(dBAccountBeanDaoConfig, this);
        dBContactBeanDao = new DBContactBeanDao(dBContactBeanDaoConfig, this);
        dBCountryBeanDao = new DBCountryBeanDao(dBCountryBeanDaoConfig, this);
        dBRecordBeanDao = new DBRecordBeanDao(dBRecordBeanDaoConfig, this);

        // Registering each DAO under its entity class lets the generic session methods find the
        // right DAO for an entity.
        registerDao(DBAccountBean.class, dBAccountBeanDao);
        registerDao(DBContactBean.class, dBContactBeanDao);
        registerDao(DBCountryBean.class, dBCountryBeanDao);
        registerDao(DBRecordBean.class, dBRecordBeanDao);
    }

    /**
     * Drops the cached entities in all four scopes, so later loads read fresh rows from the
     * database instead of returning objects already in memory.
     */
    public void clear() {
        dBAccountBeanDaoConfig.clearIdentityScope();
        dBContactBeanDaoConfig.clearIdentityScope();
        dBCountryBeanDaoConfig.clearIdentityScope();
        dBRecordBeanDaoConfig.clearIdentityScope();
    }

    public DBAccountBeanDao getDBAccountBeanDao() {
        return dBAccountBeanDao;
    }

    public DBContactBeanDao getDBContactBeanDao() {
        return dBContactBeanDao;
    }

    public DBCountryBeanDao getDBCountryBeanDao() {
        return dBCountryBeanDao;
    }

    public DBRecordBeanDao getDBRecordBeanDao() {
        return dBRecordBeanDao;
    }

}
