/*
 * Keeps the local copy of user profiles in the User SQLite table, keyed by UserId, and turns rows
 * back into UserProfile objects or into JSON for upload. insertUser checks for an existing row and
 * hands over to updateUser; otherwise it inserts a new row. Both methods accept a birthday either
 * as "/Date(ms)/" or as a date followed by a time, and store it as yyyy-MM-dd. getUserByToken and
 * getFirstToken read TokenID values, and clearToken nulls one. Each method opens the database with
 * ensureOpen and closes any cursor it opens.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.util2.JsonDateParser;
import app.util2.Logger;
import app.util2.DateUtils;

import com.belsavex.ichoicespo2.entity.UserProfile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDao extends DatabaseHelper{



	public UserDao(Context context) {
		super(context);
	}
	
	/**
	 * Only updates an existing row. Fields the server left unset (a null photo, zero unit systems,
	 * a null or empty TokenID) are skipped, so their stored values stay.
	 */
	public void updateUser(UserProfile userProfile,int SyncStatus){
		//更新用户数据到本地数据库
		ensureOpen();
		try{
            Log.d("UserDao", "updatetUser: "+userProfile.toString());
			ContentValues values=new ContentValues();
			values.put("NickName", userProfile.Data.NickName);
			values.put("Gender", userProfile.Data.Gender);
			values.put("Weight", userProfile.Data.Weight);
			values.put("Height", userProfile.Data.Height);
			
			//处理生日字段：可能是 "2011-05-06 00:00"
			//                也可能是 "/Date(1200000000000)/"
			String birthday="";//生日字段
			// contains is case-sensitive, so only the "/Date(...)/" form takes this branch; any
			// other text is cut at its first space.
			if(userProfile.Data.Birthday.contains("Date")){
				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
				// Index 6 skips the six characters of "/Date(" and length-2 drops the trailing
				// ")/", leaving only the millisecond digits for Long.valueOf.
				String longtime=userProfile.Data.Birthday.substring(6,userProfile.Data.Birthday.length()-2);
				Calendar birth=Calendar.getInstance();
				birth.setTimeInMillis(Long.valueOf(longtime));
				birthday=dateformat.format(birth.getTime());
			}else{
				birthday=userProfile.Data.Birthday.split(" ")[0];
			}
			values.put("Birthday", birthday);
			
			//无头像时不更新Photo200
			if(userProfile.Data.Photo200x200!=null){
				values.put("Photo200", userProfile.Data.Photo200x200);
			}
			
			// LastUpdateTime is stored exactly as received here, unlike insertUser, which converts
			// it.
			values.put("LastUpdateTime", userProfile.Data.LastUpdateTime);
			
			//单位为0时不更新
			if(userProfile.Data.LengthShowUnitSystem!=0){
				values.put("LengthShowUnitSystem", userProfile.Data.LengthShowUnitSystem);
			}
			if(userProfile.Data.WeightShowUnitSystem!=0){
				values.put("WeightShowUnitSystem", userProfile.Data.WeightShowUnitSystem);
			}
			
			values.put("SyncStatus", SyncStatus);

			if(userProfile.Data.TokenID!=null&&!userProfile.Data.TokenID.equals("")){
				//服务器用户信息中有TokenID时，且不为空，才更新。
				values.put("TokenID", userProfile.Data.TokenID); 
			}
			// rowsChanged is the number of rows changed. It is 0 when no row has this UserId; no insert is
			// done here.
			int rowsChanged = database.update("User" , values, "UserId=?",new String[]{userProfile.Data.UserId+""});
			Log.d("UserDao","updatetUser: rowsChanged ="+rowsChanged );
		}catch(Exception e){
			Logger.info("UserDao", "\u5199\u7528\u6237\u6570\u636e\u51fa\u9519\u3002\u3002\u3002");
			e.printStackTrace();
		}
	}

	/**
	 * When a row with this UserId already exists, the call is handed to updateUser and localToken
	 * is not used. Birthday is read in either of updateUser's forms. uid is a new random UUID on
	 * every insert.
	 */
	public void insertUser(UserProfile userProfile,String localToken,int SyncStatus) {
		ensureOpen();
		Cursor cursor=null;
		try{
			// Only the row count is used, to choose between update and insert.
			cursor=database.rawQuery("select * from User where UserId=?", new String[]{userProfile.Data.UserId+""});
			if(cursor.getCount()==0){
			}else{
				//在数据库中已经有对应数据。
				updateUser(userProfile,SyncStatus);
				return;
			}
		}catch(Exception e){
			// If the lookup throws, the exception is printed and execution falls through to the
			// insert below.
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
		}
		//下面是插入数据。
		try{
	        ContentValues values=new ContentValues();
	        values.put("uid", UUID.randomUUID().toString());
	        values.put("sid", userProfile.Data.Id);
	        values.put("UserId", userProfile.Data.UserId);
	        values.put("NickName", userProfile.Data.NickName);
	        values.put("Gender", userProfile.Data.Gender);
	        values.put("Weight", userProfile.Data.Weight);
	        values.put("Height", userProfile.Data.Height);
	        
	        SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
			// Either form updateUser takes: "/Date(ms)/" or "2011-05-06 00:00".
			String birthday=userProfile.Data.Birthday.split(" ")[0];
			if(userProfile.Data.Birthday.contains("Date")){
				String longtime=userProfile.Data.Birthday.substring(6,userProfile.Data.Birthday.length()-2);
				Calendar birth=Calendar.getInstance();
				birth.setTimeInMillis(Long.valueOf(longtime));
				birthday=dateformat.format(birth.getTime());	
			}
			values.put("Birthday", birthday);
	        values.put("Photo200", userProfile.Data.Photo200x200);
	        // JsonDateParser.parse must yield a decimal millisecond string for Long.parseLong; the
	        // formatted value is then cut to its first ten characters.
	        values.put("SignupDate", DateUtils.formatMillis(Long.parseLong(JsonDateParser.parse(userProfile.Data.SignupDateTime)), "yyyy-MM-dd").substring(0,10));
	        if(userProfile.Data.LastUpdateTime!=null){
				// Assumes the "/Date(ms)/" form and stores the result as yyyy-MM-dd with no time
				// part; a null LastUpdateTime leaves the column unset.
				String updateMillis=userProfile.Data.LastUpdateTime.substring(6,userProfile.Data.LastUpdateTime.length()-2);
				values.put("LastUpdateTime", dateformat.format(new Date(Long.valueOf(updateMillis))));
	        }
	        values.put("SyncStatus", SyncStatus);
			// The test is "".equals(TokenID), so a null server TokenID still stores localToken;
			// only an empty string leaves TokenID unset.
			if(!"".equals(userProfile.Data.TokenID)){
				values.put("TokenID", localToken); 
			}
	        values.put("Email", userProfile.Data.Email);
	        values.put("LengthShowUnitSystem", userProfile.Data.LengthShowUnitSystem);
	        values.put("WeightShowUnitSystem", userProfile.Data.WeightShowUnitSystem);

	        database.insert("User",null, values);
	        Logger.debug("UserDao", "\u4e2a\u4eba\u4fe1\u606f\u63d2\u5165\u6210\u529f");
		}catch(Exception e){
			Logger.info("UserDao", "\u5199\u7528\u6237\u6570\u636e\u51fa\u9519\u3002\u3002\u3002");
			e.printStackTrace();
		}
	}
	
	public boolean clearToken(String UserId){
		ensureOpen();
		// After this, the row is skipped by getFirstToken and no longer matches getUserByToken.
		// The method returns true whenever execSQL does not throw.
		database.execSQL(" update User set TokenID =null  where UserId=?", new String[]{UserId});
		return true;
	}
	

	/**
	 * The value is matched against the UserId column. Returns the
	 * first matching row's value, or null when there is none or on error.
	 */
	public String getLastUpdateTime(String userId){
		ensureOpen();
		String lastUpdateTime=null;
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select LastUpdateTime from User where UserId=?", new String[]{userId});
			while(cursor.moveToNext()){
				lastUpdateTime=cursor.getString(cursor.getColumnIndex("LastUpdateTime"));
				return lastUpdateTime;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
		}
		return null;
	}

	public UserProfile getUserByToken(String TokenID){
		ensureOpen();
		// A non-null profile is always returned; with no matching row or on error, its Data keeps
		// the defaults of a fresh InData.
		UserProfile userProfile=new UserProfile();
		UserProfile.InData data=new UserProfile.InData();
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select * from User where TokenID=?", new String[]{TokenID});
			// Every matching row overwrites data, so if several rows share the token, the last one
			// read wins.
			while(cursor.moveToNext()){
				data.TokenID=TokenID;
				data.Email=cursor.getString(cursor.getColumnIndex("Email"));
				data.SyncStatus=cursor.getInt(cursor.getColumnIndex("SyncStatus"));
				data.LastUpdateTime=cursor.getString(cursor.getColumnIndex("LastUpdateTime"));
				data.SignupDate=cursor.getString(cursor.getColumnIndex("SignupDate"));
				data.Photo200x200=cursor.getString(cursor.getColumnIndex("Photo200"));
				data.Birthday=cursor.getString(cursor.getColumnIndex("Birthday"));
				data.Height=cursor.getDouble(cursor.getColumnIndex("Height"));
				data.Weight=cursor.getDouble(cursor.getColumnIndex("Weight"));
				data.Gender=cursor.getInt(cursor.getColumnIndex("Gender"));
				data.NickName=cursor.getString(cursor.getColumnIndex("NickName"));
				data.UserId=cursor.getInt(cursor.getColumnIndex("UserId"));
				data.Id=cursor.getInt(cursor.getColumnIndex("sid"));
				data.Uid=cursor.getString(cursor.getColumnIndex("uid"));
				data.WeightShowUnitSystem=cursor.getInt(cursor.getColumnIndex("WeightShowUnitSystem"));
				data.LengthShowUnitSystem=cursor.getInt(cursor.getColumnIndex("LengthShowUnitSystem"));
				data.Email = cursor.getString(cursor.getColumnIndex("Email"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();};
		}
		userProfile.Data=data;
		
		return userProfile;
	}
	
	/**
	 * 获取本地TokenID 
	 * 返回第一个非空的TokenID。
	 */
	public String getFirstToken(){
		ensureOpen();
		String TokenID=null;
		Cursor cursor=null;
		try{
			cursor=database.rawQuery("select TokenID from User", null);
			// Rows with a null TokenID, such as those cleared by clearToken, are passed over.
			while(cursor.moveToNext()){
				TokenID=cursor.getString(cursor.getColumnIndex("TokenID"));
				if(TokenID!=null){
					return TokenID;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
		}
		// Reaching here means no row had a non-null token, so the value is null.
		return TokenID;
	}
	
	
	/**
     * 获取 SyncStatus 为 0 或 1 的 user 的 json
     */
    public JSONObject getUnsyncedJson(String userId) throws JSONException {
        ensureOpen();
        JSONObject jsonObject = new JSONObject();        

        JSONArray rows = new JSONArray();
        Cursor cursor = null;
        try {
            // Only rows with SyncStatus 0 or 1 are selected; rows with any other status are left
            // out of the payload.
            cursor = database.rawQuery("select * from User where UserId=? and SyncStatus in (0,1)", new String[]{userId});
            while(cursor.moveToNext()){
                JSONObject row = new JSONObject();
                // Columns are renamed for the payload: sid becomes Id, uid becomes LinkId,
                // SignupDate becomes LogDateTime, and the two unit-system columns become
                // LengthUnit and WeightUnit.
                row.put("Id", cursor.getInt(cursor.getColumnIndex("sid")));
                row.put("UserId", cursor.getInt(cursor.getColumnIndex("UserId")));
                row.put("Birthday", cursor.getString(cursor.getColumnIndex("Birthday")));
                row.put("LastUpdateTime", cursor.getString(cursor.getColumnIndex("LastUpdateTime")));
                row.put("LinkId", cursor.getString(cursor.getColumnIndex("uid")));
                row.put("LogDateTime", cursor.getString(cursor.getColumnIndex("SignupDate")));
                row.put("Weight", cursor.getDouble(cursor.getColumnIndex("Weight")));
                row.put("BpUnit", cursor.getInt(cursor.getColumnIndex("BpUnit")));
                row.put("Gender", cursor.getInt(cursor.getColumnIndex("Gender")));
                row.put("Height", cursor.getDouble(cursor.getColumnIndex("Height")));
                row.put("LengthUnit", cursor.getInt(cursor.getColumnIndex("LengthShowUnitSystem")));
                row.put("NickName", cursor.getString(cursor.getColumnIndex("NickName")));
                row.put("StartWeight", cursor.getDouble(cursor.getColumnIndex("StartWeight")));
                row.put("TemperatureUnit", cursor.getInt(cursor.getColumnIndex("TemperatureUnit")));
                row.put("TimeDifference", cursor.getInt(cursor.getColumnIndex("TimeDifference")));
                row.put("TimeSystem", cursor.getInt(cursor.getColumnIndex("TimeSystem")));

                row.put("WeightUnit", cursor.getInt(cursor.getColumnIndex("WeightShowUnitSystem")));

                // UpdateWeight is the constant string "1" on every row, not a number.
                row.put("UpdateWeight", "1");
                rows.put(row);
            }
            // UpdatedModels is added only after the loop, so an exception while reading leaves the
            // returned object without that key; with no matching rows it holds an empty array.
            jsonObject.put("UpdatedModels", rows);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null){cursor.close();}
        }
        return jsonObject;
    }
}
