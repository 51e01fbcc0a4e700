/*
 * Holds shop scores and a page of comments. dsr holds four ScoreBean values, each with a title and
 * a v text. comments holds wp, isEnd and a list of entries with avatar, name, content, time,
 * skuDesc and image addresses. Only ScoreBean.v has a setter, so it is the one value the client
 * can replace after filling.
 */
package com.renvatra.flybuyer.mall.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of an item (/mall_item/comment): the shop's four ratings and a page of comments.
 */
public class CommentListBean {

	/**
	 * Either part stays null when it is not filled, so callers of getDsr and getComments need null
	 * checks.
	 */
	private DsrBean dsr;
	private CommentsBean comments;

	public DsrBean getDsr() {
		return dsr;
	}

	public CommentsBean getComments() {
		return comments;
	}

	/**
	 * Overall, description, logistics and attitude scores.
	 */
	public static class DsrBean {
		private ScoreBean qb;
		private ScoreBean ms;
		private ScoreBean jg;
		private ScoreBean zl;

		public ScoreBean getQb() {
			return qb;
		}

		public ScoreBean getMs() {
			return ms;
		}

		public ScoreBean getJg() {
			return jg;
		}

		public ScoreBean getZl() {
			return zl;
		}

		/**
		 * v is a float as text, e.g. "4.5".
		 */
		public static class ScoreBean {
			private String title;
			private String v;

			public String getTitle() {
				return title;
			}

			public String getV() {
				return v;
			}

			/**
			 * Any value set here should keep the float-as-text form described above.
			 */
			public void setV(String v) {
				this.v = v;
			}
		}
	}

	public static class CommentsBean {
		private boolean isEnd;
		private String wp;
		private List<ListBean> list;

		public boolean isIsEnd() {
			return isEnd;
		}

		public String getWp() {
			return wp;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String avatar;
			private String name;
			private String content;
			private String time;
			private String skuDesc;
			/**
			 * getImages returns this list itself, not a copy, so changes a caller makes to it
			 * change this bean.
			 */
			private ArrayList<String> images;

			public String getAvatar() {
				return avatar;
			}

			public String getName() {
				return name;
			}

			public String getContent() {
				return content;
			}

			public String getTime() {
				return time;
			}

			public String getSkuDesc() {
				return skuDesc;
			}

			public ArrayList<String> getImages() {
				return images;
			}
		}
	}
}
