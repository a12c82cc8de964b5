/*
 * Key-value storage for web pages, exposed as "storageManager" and backed by LitePal NewKVStorage
 * rows. Every read and write is scoped by key and by the current session UUID, taken from the
 * "sessionManager" service through Config. clear additionally filters by the component's package
 * name. getEn reads the separate KVStorage table through a DAO and handles a null session
 * explicitly.
 */
package com.garlerel.h5frame.storage;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.h5frame.persist.KVStorageDao;
import com.garlerel.h5frame.persist.NewKVStorage;
import com.garlerel.h5frame.service.NativeService;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StorageService implements NativeService
{

	Config config = null;
	/**
	 * (non-Javadoc)
	 * @see com.garlerel.h5frame.service.NativeService#getName()
	 */
	@Override
	public String getName()
	{
		return "storageManager";
	}


	/**
	 * 获取值
	 * @param key
	 * @return
	 */
	@JavascriptInterface
	public String getItem(String key)
	{
		// Returns null when the current session has no row for the key; rows stored under other
		// sessions are never seen.
		NewKVStorage localnewKVStorage = DataSupport.where("key = ? and sessionUuid = ?", key, ((SessionService) config.getService("sessionManager")).getCurrentSessionUuid()).findFirst(NewKVStorage.class);
		if (localnewKVStorage == null){
			return null;
		}else{
			return localnewKVStorage.getVal();
		}
	}

	/**
	 * 设置值
	 * @param key
	 * @param value
	 */
	@JavascriptInterface
	public void setItem(String key, String value)
	{
		SessionService sessionService = (SessionService)config.getService("sessionManager");
		// New rows get their component and session set once. An existing row keeps its original
		// component_name even when a different package writes to it.
		NewKVStorage localnewKVStorage = DataSupport.where("key = ? and sessionUuid = ?", key, sessionService.getCurrentSessionUuid()).findFirst(NewKVStorage.class);
		if (localnewKVStorage == null){
			localnewKVStorage = new NewKVStorage();
			localnewKVStorage.setKey(key);
			localnewKVStorage.setComponent_name(config.getPackgeName());
			localnewKVStorage.setSessionUuid(sessionService.getCurrentSessionUuid());
		}
		localnewKVStorage.setVal(value);
		localnewKVStorage.setUpdate_dt(new Date());
		// saveOrUpdate uses the same condition as the lookup, so the matching row is updated, or a
		// row is inserted when none matches.
		localnewKVStorage.saveOrUpdate("key = ? and sessionUuid = ?", key, sessionService.getCurrentSessionUuid());
	}

	/**
	 * 删除值
	 * @param key
	 */
	@JavascriptInterface
	public void removeItem(String key)
	{
		// Deletes only the first matching row, the same one getItem would return.
		NewKVStorage localnewKVStorage = DataSupport.where("key = ? and sessionUuid = ?", key, ((SessionService) config.getService("sessionManager")).getCurrentSessionUuid()).findFirst(NewKVStorage.class);
		if (localnewKVStorage != null){
			localnewKVStorage.delete();
		}
	}

	/**
	 * 清除当前组件在当前会话下的所有值
	 */
	@JavascriptInterface
	public void clear()
	{
		// Unlike getItem and removeItem, this also filters by component_name, so keys written
		// under another component in the same session survive a clear.
		DataSupport.deleteAll(NewKVStorage.class, "component_name = ? and sessionUuid = ?", config.getPackgeName(),((SessionService) config.getService("sessionManager")).getCurrentSessionUuid());
	}


	/**
	 * Looks up a KVStorage row by package, session and key, returning the first match or null.
	 */
	private KVStorage getEn(KVStorageDao dao, String key)
	{
		try
		{
			List<KVStorage> list;
			SessionService sessionService = (SessionService)config.getService("sessionManager");
			// SQL "=" never matches NULL, so a missing session needs the "is null" form to find
			// rows saved without one.
			if(sessionService.getCurrentSessionUuid() == null){
				list  = dao.queryRaw("where component_name=? and session_uuid is null and key =?", config.getPackgeName(), key);
			}else{
				list  = dao.queryRaw("where component_name=? and session_uuid =? and key =?", config.getPackgeName(),sessionService.getCurrentSessionUuid(), key);
			}
			if (list.isEmpty()){
				return null;
			}
			KVStorage en = list.get(0);
			return en;

		}
		catch (Exception e)
		{
			// Any query failure is logged and treated as not found.
			Log.w("WV", "kvStorage fail", e);
		}
		return null;
	}


	/**
	 * (non-Javadoc)
	 * @see com.garlerel.h5frame.service.NativeService#init(com.garlerel.h5frame.jscontext.Config)
	 */
	@Override
	public void init(Config config)
	{
		this.config = config;
	}

	/**
	 * (non-Javadoc)
	 * @see com.garlerel.h5frame.service.NativeService#onFinish(com.garlerel.h5frame.jscontext.Config)
	 */
	@Override
	public void onFinish(Config config)
	{

	}

	/**
	 * (non-Javadoc)
	 * @see com.garlerel.h5frame.service.NativeService#getActivityResultHandler()
	 */
	@Override
	public List<ActivityResultHandler> getActivityResultHandler()
	{
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see com.garlerel.h5frame.service.NativeService#onEvent(java.lang.String, java.lang.String)
	 */
	@Override
	public void onEvent(String eventName, String message)
	{

	}

}
