/*
 * Holds one comment record and converts it to and from a Bundle. Every key starts with "comment_",
 * so the keys stay distinct from the plain "id" and "type" keys that CommentPage reads.
 * CommentPage calls fromBundle once for each nested comment bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * 评论对象
 */
public class Comment {

	public long id;
	
	public int type;
	
	public String userName;
	
	public String userPhotoPath;
	
	public String userPhotoUrl;
	
	public String createTime;
	
	public String content;

	public static final String KEY_ID = "comment_id";
	public static final String KEY_TYPE = "comment_type";
	public static final String KEY_USER_NAME = "comment_user_name";
	public static final String KEY_USER_PHOTO_PATH = "comment_user_photo_path";
	public static final String KEY_USER_PHOTO_URL = "comment_user_photo_url";
	public static final String KEY_CREATETIME = "comment_create_time";
	public static final String KEY_CONTENT= "comment_content";
	
	/**
	 * id goes in as a long, so readers must use getLong. getInt on this key returns 0.
	 */
	public static Bundle toBundle(Comment comment){
		Bundle bundle = new Bundle();
		bundle.putLong(KEY_ID, comment.id);
		bundle.putInt(KEY_TYPE, comment.type);
		bundle.putString(KEY_USER_NAME, comment.userName);
		bundle.putString(KEY_USER_PHOTO_PATH, comment.userPhotoPath);
		bundle.putString(KEY_USER_PHOTO_URL, comment.userPhotoUrl);
		bundle.putString(KEY_CREATETIME, comment.createTime);
		bundle.putString(KEY_CONTENT, comment.content);
	
		return bundle;
	}
	
	
	
	/**
	 * Unset keys give 0 and null. createTime is copied as the sender's string, with no parsing or
	 * checking.
	 */
	public static Comment fromBundle(Bundle bundle){
		Comment comment = new Comment();
		comment.id = bundle.getLong(KEY_ID);
		comment.type = bundle.getInt(KEY_TYPE);
		comment.userName = bundle.getString(KEY_USER_NAME);
		comment.userPhotoPath = bundle.getString(KEY_USER_PHOTO_PATH);
		comment.userPhotoUrl = bundle.getString(KEY_USER_PHOTO_URL);
		comment.createTime = bundle.getString(KEY_CREATETIME);
		comment.content = bundle.getString(KEY_CONTENT);
	
		return comment;
	}
}
