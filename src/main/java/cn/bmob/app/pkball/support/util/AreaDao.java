/*
 * Reads cached reference data through DBUtil and the greenDAO session and rebuilds app entities
 * from the cached rows. Lookups return null when the whole cache for that kind is empty, and
 * otherwise a list that may be empty, so callers can tell data not yet cached apart from no match.
 * One instance is kept per application context, and it also stores pushed messages through DBUtil.
 */
package cn.bmob.app.pkball.support.util;

import android.content.Context;

import cn.bmob.app.greendao.AreaCache;
import cn.bmob.app.greendao.AreaCacheDao;
import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.greendao.BallEntity;
import cn.bmob.app.greendao.CityCache;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.greendao.PushMessage;
import cn.bmob.app.pkball.support.utils.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的查询：球类按代码取出（id 即球类代码）；缓存的城市、区域和球类。
 * 城市和区域按 DBUtil 缓存时的字段读回（缓存的 name 是 objectId，code 是名称）。
 */
public class AreaDao {
    private static AreaDao instance;
    private final Context context;

    private AreaDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AreaDao getInstance(Context context) {
        // A different application context replaces the instance, so the stored context matches the
        // latest caller's application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AreaDao(context);
        }
        return instance;
    }

    /**
     * 代码为 id 的球类，没有缓存时为 null
     */
    public BallEntity getById(int id) {
        BallCache cache = DBUtil.getInstance(context).getBallCacheByCode(id);
        if (cache == null) {
            return null;
        }
        // The requested code becomes the entity id, whereas queryBalls leaves the id null.
        return new BallEntity((long) id, cache.getName(), cache.getCode(), cache.getType());
    }

    /**
     * 缓存的城市，还没有缓存时为 null
     */
    public List<City> getCities() {
        List<CityCache> caches = DBUtil.getInstance(context).getAllCityCache();
        if (caches.isEmpty()) {
            return null;
        }
        List<City> cities = new ArrayList<>();
        for (CityCache cache : caches) {
            City city = new City();
            city.setObjectId(cache.getName());
            city.setName(cache.getCode());
            cities.add(city);
        }
        return cities;
    }

    /**
     * 城市 cityName 的区域；还没有缓存任何区域时为 null
     */
    public List<Area> getAreas(String cityName) {
        // This returns null only when no area of any city is cached; a cache that lacks this city
        // gives an empty list.
        if (DBUtil.getInstance(context).countAllArea() == 0) {
            return null;
        }
        List<Area> areas = new ArrayList<>();
        for (AreaCache cache : DBUtil.getInstance(context).getAreaByCity(cityName)) {
            areas.add(toArea(cache));
        }
        return areas;
    }

    /**
     * objectId 为 areaId 的区域，没有缓存时为 null
     */
    public Area getArea(String areaId) {
        // This looks up the ObjectId column directly through the DAO rather than through DBUtil.
        AreaCache cache = App.getDaoSession(context).getAreaCacheDao().queryBuilder()
                .where(AreaCacheDao.Properties.ObjectId.eq(areaId)).unique();
        return cache == null ? null : toArea(cache);
    }

    /**
     * 缓存的球类，还没有缓存时为 null
     */
    public List<BallEntity> queryBalls() {
        List<BallCache> caches = DBUtil.getInstance(context).getAllBallCache();
        if (caches.isEmpty()) {
            return null;
        }
        List<BallEntity> balls = new ArrayList<>();
        for (BallCache cache : caches) {
            balls.add(new BallEntity(null, cache.getName(), cache.getCode(), cache.getType()));
        }
        return balls;
    }

    /**
     * Shared by getAreas and getArea: the cached row's parentCode and shortName rebuild the parent
     * City, so each area carries its city without another lookup.
     */
    private static Area toArea(AreaCache cache) {
        City city = new City();
        city.setObjectId(cache.getParentCode());
        city.setName(cache.getShortName());
        Area area = new Area();
        area.setObjectId(cache.getName());
        area.setName(cache.getCode());
        area.setCity(city);
        return area;
    }

    /**
     * 推送的消息存为系统消息
     */
    public long savePushMessage(PushMessage push) {
        // Returns DBUtil's result unchanged.
        return DBUtil.getInstance(context).addSystemMessage(push);
    }
}
