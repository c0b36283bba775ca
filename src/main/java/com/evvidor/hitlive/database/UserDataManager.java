/*
 * Supplies user profiles to the RongIM chat layer from three tiers: an in-memory map, the
 * USER_INFOS table through UserInfosDao, and a network request. getInstance builds the singleton
 * and creates the local and request maps, so it must run before any other method. getUserInfo
 * checks memory, then the table, then falls back to loadUserInfo. loadUserInfo sends at most one
 * request per user id at a time, queues further callbacks for that id, and on completion stores
 * the result and notifies every waiter. All the maps are static and shared by every caller.
 */
package com.evvidor.hitlive.database;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDataManager {
    /**
     * Reassigned by every getInstance call, so new requests are built with the most recently
     * passed Context.
     */
    public static Context mContext;
    private static UserDataManager mDemoContext;

    /**
     * 本地保存的MAP
     */
    private static HashMap<String, UserVo> mLocalUserMap;

    /**
     * 正在请求
     */
    private static HashMap<String, String> mRequestUserMap;

    /**
     * 等待同一请求结果的回调
     */
    private static HashMap<String, List<UserInfoCallBack>> mWaitingCallBacks = new HashMap<>();

    /**
     * Set only by the Context constructor; the no-argument constructor leaves it null.
     */
    private UserInfosDao mUserInfoDao;
    /**
     * Only held for the getter and setter; this class never invokes it.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    private UserDataManager() {
    }

    private UserDataManager(Context context) {
        mContext = context;
        mDemoContext = this;
        mUserInfoDao = DBManager.getInstance(mContext).getDaoSession().getUserInfosDao();
    }

    /**
     * Later calls reuse the first instance, whose DAO came from the first Context, but they still
     * replace mContext.
     */
    public static UserDataManager getInstance(Context context) {
        mContext = context;
        if (mDemoContext == null) {
            mDemoContext = new UserDataManager(mContext);
        }
        if (mLocalUserMap == null) {
            mLocalUserMap = new HashMap<>();
        }

        if (mRequestUserMap == null) {
            mRequestUserMap = new HashMap<>();
        }
        return mDemoContext;
    }



    public List<UserVo> loadAllUserInfos() {

        // Reads the table directly; the in-memory map is neither consulted nor filled.
        return mUserInfoDao.loadAll();
    }

    public void deleteUserInfos() {
        // Clears the table only; entries already in mLocalUserMap remain and are still returned by
        // getUserInfosByUserId and getUserInfo.
        mUserInfoDao.deleteAll();
    }

    public void updateUserInfos(UserVo uservo) {
        // Writes only when a row with this user id already exists; an unknown id is ignored rather
        // than inserted.
        UserVo userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(uservo.getUserid())).unique();
        if (userInfos != null) {
            insertOrReplaceUserInfos(uservo);
        }
    }

    public void insertOrReplaceUserInfos(UserVo info) {
        // Entries without a user id are dropped, since the id is both the map key and the table's
        // primary key; a repeated id replaces the earlier entry in both stores.
        if (info != null && !TextUtils.isEmpty(info.getUserid())) {
            mLocalUserMap.put(info.getUserid(), info);
            mUserInfoDao.insertOrReplace(info);
        }
    }

    public UserVo getUserInfosByUserId(String userId) {
        if (userId == null)
            return null;
        UserVo userInfos = mLocalUserMap.get(userId);

        if (userInfos == null) {
            // A hit in the table is returned without being copied into mLocalUserMap, so the next
            // lookup queries the table again.
            userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
        }
        return userInfos;
    }

    public interface GetUserInfoListener {
        void onSuccess(UserInfo userInfo);

        void onError(String userID);
    }

    public void getUserInfo(String userID, GetUserInfoListener listener) {

        // A null id is reported through onError with null.
        if (userID == null) {
            listener.onError(userID);
            return;
        }
        UserVo userInfos = mLocalUserMap.get(userID);

        if (userInfos == null) {
            userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userID)).unique();
        }

        // When nothing is found locally, the listener is answered from the loadUserInfo callbacks;
        // otherwise it is answered before this method returns.
        if (userInfos == null) {
            loadUserInfo(userID, new UserInfoCallBack() {
                @Override
                public void getUserInfoSucessed(UserVo userInfos) {
                    // A null photo maps to a null Uri instead of being parsed.
                    listener.onSuccess(new UserInfo(userInfos.getUserid(), userInfos.getNickname(), userInfos.getPhoto() == null ? null : Uri.parse(userInfos.getPhoto())));
                }

                @Override
                public void getUserInfoFailed() {
                    listener.onError(userID);
                }
            });
        } else {
            listener.onSuccess(new UserInfo(userInfos.getUserid(), userInfos.getNickname(), userInfos.getPhoto() == null ? null : Uri.parse(userInfos.getPhoto())));
        }
    }

    /**
     * A null id returns true without a query; any other id returns true only when the table has a
     * row for it.
     */
    public boolean hasUserId(String userId) {
        if (userId != null) {
            UserVo userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
            if (userInfos == null)
                return false;
        }
        return true;
    }

    /**
     * Returns the user ids of all rows in the order the query lists them, or null if the query
     * returns null.
     */
    public List getFriendListId() {
        List userInfoList = new ArrayList<>();
        List<UserVo> userInfos = mUserInfoDao.queryBuilder().list();
        if (userInfos == null) {
            return null;
        } else {
            for (int i = 0; i < userInfos.size(); i++) {
                userInfoList.add(userInfos.get(i).getUserid());
            }
        }
        return userInfoList;
    }

    /**
     * Loads every row into mLocalUserMap so later lookups skip the table; cached entries with the
     * same id are overwritten by the table copy.
     */
    public void initFriendList() {
        List<UserVo> userInfos = mUserInfoDao.queryBuilder().list();
        if (userInfos != null) {
            for (UserVo uservo : userInfos) {
                mLocalUserMap.put(uservo.getUserid(), uservo);
            }
        }
    }

    public ArrayList<UserVo> getFriendList() {
        List<UserVo> userInfos = mUserInfoDao.queryBuilder().list();
        if (userInfos == null) {
            return null;
        } else {
            return (ArrayList<UserVo>) userInfos;
        }
    }

    public ArrayList<UserInfo> getUserInfoList(String[] userIds) {
        List<UserVo> userInfoList = new ArrayList<>();
        // Issues one query per id and skips ids with no row, so the result keeps the input order
        // but can be shorter than userIds.
        for (int i = 0; i < userIds.length; i++) {
            UserVo userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userIds[i])).unique();
            if (userInfo != null) {
                userInfoList.add(userInfo);
            }
        }
        return (ArrayList) userInfoList;
    }

    public ArrayList<UserInfo> getUserInfoList(List list) {
        List<UserVo> userInfoList = new ArrayList<>();
        List<UserVo> userInfosList = new ArrayList<>();

        // Same lookup as the array overload, with each element of list used as the id value.
        for (int i = 0; i < list.size(); i++) {
            UserVo userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(list.get(i))).unique();
            if (userInfo != null) {
                userInfosList.add(userInfo);
            }
        }
        return (ArrayList) userInfosList;
    }

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        mLastLocationCallback = lastLocationCallback;
    }

    public interface UserInfoCallBack {
        void getUserInfoSucessed(UserVo userVo);

        void getUserInfoFailed();
    }

    /**
     * Deduplicates requests per user id. The first caller sends request "F00.09" with the id as
     * fuid, and its callback is answered directly. Later callers for the same id are queued in
     * mWaitingCallBacks while mRequestUserMap still holds that id; a later caller with a null
     * callback is not queued and hears nothing. Every outcome removes the id and drains the queue,
     * so the next call starts a fresh request.
     */
    public void loadUserInfo(final String userID, final UserInfoCallBack mUserInfoCallBack) {

        if (!mRequestUserMap.containsKey(userID)) {

            mRequestUserMap.put(userID, userID);

            HashMap<String, String> bodyMap = new HashMap<String, String>();

            bodyMap.put("fuid", userID);

            RequestWrap commonRequestWrap = new RequestWrap(mContext, "F00.09", bodyMap,
                    new RequestAbstraceCallBack() {

                        @Override
                        public void requestServerFailure(Context cxt) {
                            if (mUserInfoCallBack != null) {
                                mUserInfoCallBack.getUserInfoFailed();
                            }
                            mRequestUserMap.remove(userID);
                            for (UserInfoCallBack waiting : takeWaitingCallBacks(userID)) {
                                waiting.getUserInfoFailed();
                            }
                        }

                        @Override
                        public void requestFinish() {
                        }

                        @Override
                        public void requestSuccess(CommonResultBody resultBody) {
                            UserBody body = (UserBody) resultBody;
                            UserVo userVo = body.getBody();
                            // The id is taken from the request so the stored entry is keyed by the
                            // id that was asked for, and insertOrReplaceUserInfos does not drop it
                            // for lacking one.
                            userVo.setUserid(userID);
                            // Stored before the id leaves mRequestUserMap, so a getUserInfo call
                            // arriving after that finds the profile in memory.
                            insertOrReplaceUserInfos(userVo);
                            mRequestUserMap.remove(userID);
                            if (mUserInfoCallBack != null) {
                                mUserInfoCallBack.getUserInfoSucessed(userVo);
                            }
                            for (UserInfoCallBack waiting : takeWaitingCallBacks(userID)) {
                                waiting.getUserInfoSucessed(userVo);
                            }
                        }

                        @Override
                        public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                            mRequestUserMap.remove(userID);
                            if (mUserInfoCallBack != null) {
                                mUserInfoCallBack.getUserInfoFailed();
                            }
                            for (UserInfoCallBack waiting : takeWaitingCallBacks(userID)) {
                                waiting.getUserInfoFailed();
                            }
                        }
                    });
            commonRequestWrap.postCommonRequest();
        } else if (mUserInfoCallBack != null) {
            List<UserInfoCallBack> waiting = mWaitingCallBacks.get(userID);
            if (waiting == null) {
                waiting = new ArrayList<>();
                mWaitingCallBacks.put(userID, waiting);
            }
            waiting.add(mUserInfoCallBack);
        }
    }

    /**
     * Removes the queue so each waiting callback fires only once; an id with no waiters yields an
     * empty list, letting callers loop without a null check.
     */
    private static List<UserInfoCallBack> takeWaitingCallBacks(String userID) {
        List<UserInfoCallBack> waiting = mWaitingCallBacks.remove(userID);
        return waiting != null ? waiting : new ArrayList<UserInfoCallBack>();
    }
}
