/*
 * Reads one page of comments from a Bundle. Page-level fields sit under the KEY_ constants, and
 * each comment sits in a nested bundle keyed "0", "1", "2" and so on. fromBundle walks those
 * indexes until the first one that is missing and turns each nested bundle into a Comment.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 评论分页
 */
public class CommentPage extends BaseInfo{

	/**
	 * 项目id
	 */
	public int id;
	
	/**
	 * label
	 */
	public String label;
	
	/**
	 * 百科名称
	 */
	public String baikeName;
	
	/**
	 * 评论类型
	 */
	public int type;
	
	/**
	 * 分页开始地址
	 */
	public int start = 0;
	
	/**
	 * 每页数量
	 * 默认50个
	 */
	public int count = 50;
	
	/**
	 * 错误码
	 */
	public int errorCode;
	
	/**
	 * 错误信息
	 */
	public String error;
	
	/**
	 * 评论总数
	 */
	public int totalCommentCount;
	
	/**
	 * 评论列表
	 */
	public ArrayList comments;
	
	public static final String KEY_ID = "id";
	public static final String KEY_LABEL = "label";
	public static final String KEY_BAIKE_NAME = "baike_name";
	public static final String KEY_TYPE = "type";
	public static final String KEY_START = "start";
	public static final String KEY_COUNT = "count";
	public static final String KEY_ERROR_CODE = "error_code";
	public static final String KEY_ERROR = "error";
	public static final String KEY_TOTAL_COMMENT_COUNT = "total_comment_count";

	
	/**
	 * The field defaults start=0 and count=50 only hold for a page made with new. Here, a bundle
	 * without "start" or "count" sets both to 0.
	 */
	public static CommentPage fromBundle(Bundle bundle){
		CommentPage page = new CommentPage();
		page.id = bundle.getInt(KEY_ID);
		page.label = bundle.getString(KEY_LABEL);
		page.baikeName = bundle.getString(KEY_BAIKE_NAME);
		page.type = bundle.getInt(KEY_TYPE);
		page.start = bundle.getInt(KEY_START);
		page.count = bundle.getInt(KEY_COUNT);
		page.errorCode = bundle.getInt(KEY_ERROR_CODE);
		page.error = bundle.getString(KEY_ERROR);
		page.totalCommentCount = bundle.getInt(KEY_TOTAL_COMMENT_COUNT);

		// Reading stops at the first gap. With nested bundles under "0", "1" and "3", only two
		// comments are read and "3" is never reached. A bundle with no "0" gives an empty list,
		// not null.
		page.comments = new ArrayList();
		int i = 0;
		while (true) {
			Bundle bundle_ = bundle.getBundle(String.valueOf(i));
			if (bundle_ == null) {
				break;
			}
			Comment comment = Comment.fromBundle(bundle_);
			page.comments.add(comment);
			i++;
		}

		return page;
	}

}
