/*
 * Stores, updates, counts, deletes and lists GrassEngageBox rows in the grass_engage_box_tb table
 * through one shared HouseHelper. Each write method turns a GrassEngageBox into ContentValues
 * whose keys must match the table's column names, then hands them to the helper. The read path
 * maps cursor columns back onto a new GrassEngageBox for each row. Apart from getCount, every
 * method catches every exception and only prints it, so callers see a failure as an id of -1, an
 * empty list, or no effect at all.
 */
package com.obnotor.house.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnotor.house.AppContext;
import com.obnotor.house.bean.bbs.GrassEngageBox;
import com.obnotor.house.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class HouseDao {
	
	private HouseHelper houseHelper = null;
	public static HouseDao instance;
	
	String[] clientCodeKeys;
	String[] orderQrCodeKeys;
	
	String sendDateRange;
	
	String trunkDateRange;
	
	/**
	 * getInstance calls this while instance is still null, so the helper is created here on that
	 * first call.
	 */
	private HouseDao() {
		if (instance == null) {
			houseHelper = new HouseHelper(AppContext.getInstance());
		}
	}

	/**
	 * Creates the single DAO on the first call; later calls return the same object and its helper.
	 */
	public static HouseDao getInstance() {
		if (instance == null) {
			instance = new HouseDao();
		}
		return instance;
	}
	
	/*------------------------------------草皮引擎盒子-----------------------------------------------------------------------*/
	/**
	 * 保存草皮引擎盒子
	 * */
	public long saveGrassEngageBox(GrassEngageBox box){
		// Stays -1 when the insert throws; otherwise it becomes the new row's id from
		// insertOrThrow.
		long id = -1L;
		try {
			ContentValues cv = new ContentValues();
			cv.put("title", box.getTitle());
			cv.put(Constant.GrassEngageBoxTabDef.CONTENT, box.getContent());
			cv.put("pic", box.getPic());
			cv.put("posts_type", box.getPostsType());
			cv.put("statu", box.getStatu());
			cv.put("save_date",box.getSaveDate());
			cv.put("posts_id",box.getPostId());
			
			// insertOrThrow raises an exception when an insert fails, for example on a constraint
			// error, and the catch below turns that into a return of -1.
			id = houseHelper.insert("grass_engage_box_tb", cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	
	/**
	 * 更新草皮引擎盒子分享状态
	 * */
	public void updateGrassEngageBoxStatu(GrassEngageBox box){
		try {
			ContentValues cv = new ContentValues();
			cv.put("statu", box.getStatu());
			// Only the statu column changes. box.getId() fills the single ? placeholder, and the
			// count of updated rows is dropped.
			houseHelper.update("grass_engage_box_tb", cv , "(id = ? ) ", box.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 草皮引擎盒子获取草稿数量
	 * */
	public int getCount() {
		int count = 0;
		// Counts every row in the table, whatever its statu. Unlike the other methods, an error
		// here is not caught.
		Cursor c = houseHelper.getReadableDatabase().rawQuery("select count(*) from grass_engage_box_tb;", new String[] {});
		if (c.moveToFirst()) {
			// count(*) comes back as a long and is narrowed to int.
			count = (int) c.getLong(0);
		}
		c.close();
		return count;
	}
	
	
	/**
	 *删除草皮引擎盒子分享草稿
	 * */
	public void deleteGrassEngageBox(String id){
		try {
			// Deletes the row whose id matches; an id that matches no row deletes nothing.
			houseHelper.delete("grass_engage_box_tb", "(id = ? ) ", new String[]{id});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteGrassEngageBox(){
		try {
			// The helper passes a null where clause, which removes every row of the table.
			houseHelper.delete("grass_engage_box_tb");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取未分享的草皮引擎盒子纪录
	 * */
	public List<GrassEngageBox> queryGrassEngageBox(){
		
		List<GrassEngageBox> obList = new ArrayList<GrassEngageBox>();
		try {
			StringBuilder SQL = new StringBuilder();
			SQL.append("select * ");
			SQL.append("from grass_engage_box_tb ");
			SQL.append("where ");
			// The ? is bound to "0" at the end of the queryList call, so only rows with statu 0
			// are returned.
			SQL.append(" statu = ?;");

			obList = houseHelper.queryList(SQL.toString(), new HouseHelper.QueryResultHandler<GrassEngageBox>() {

				@Override
				public GrassEngageBox handle(Cursor c, int columns) {
					GrassEngageBox box = new GrassEngageBox();
					// Columns are looked up by name, so a reordered schema still maps correctly. A
					// missing column makes getColumnIndex return -1 and the read fail, and the
					// outer catch then leaves the result as an empty list.
					box.setId(c.getString(c.getColumnIndex("id")));//ID
					box.setTitle(c.getString(c.getColumnIndex("title")));//标题
					box.setContent(c.getString(c.getColumnIndex(Constant.GrassEngageBoxTabDef.CONTENT)));//内容
					box.setPic(c.getString(c.getColumnIndex("pic")));//截图地址
					box.setPostsType(c.getString(c.getColumnIndex("posts_type")));//草皮类型
					box.setStatu(c.getInt(c.getColumnIndex("statu")));//状态
					box.setSaveDate(c.getString(c.getColumnIndex("save_date")));//保存时间
					box.setPostId(c.getString(c.getColumnIndex("posts_id")));//草皮ID
					return box;
				}
			}, "0");//0为未获取用户有效ID进行分享
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After any failure this is still the empty list created above.
		return obList;
	}
}
