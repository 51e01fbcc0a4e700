/*
 * Feeds the review list with one flat list: an optional DsrBean score header followed by the
 * comment ListBeans. setDatas rebuilds that list for a first page or a refresh, and addAll appends
 * later pages. getItemViewType picks a holder kind from each object's class, and the two inner
 * holders fill their rows. DsrHolder shows four titled scores with rating bars, and
 * CommentItemHolder shows one review with its avatar, text and a grid of images that open
 * BrowserImageActivity when tapped.
 */
package com.renvatra.flybuyer.mall.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 累计点评列表适配器
 */

public class CommentListAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * Holds mixed element types: index 0 may be the DsrBean and every other entry is a comment
	 * ListBean, and getItemViewType relies on that layout.
	 */
	private List<Object> datas;

	private static final int VIEW_TYPE_DSR = 0;
	private static final int VIEW_TYPE_COMMENT = 1;

	public CommentListAdapter(Context context) {
		this.context = context;
		datas = new ArrayList<>();
	}

	public void setDatas(CommentListBean commentListBean) {
		// The list is cleared first so a refresh never keeps rows from an earlier load; a null
		// bean leaves it empty.
		datas.clear();
		if (commentListBean == null) {
			notifyDataSetChanged();
			return;
		}
		if (commentListBean.getDsr() != null) {
			datas.add(commentListBean.getDsr());
		}
		if (commentListBean.getComments() != null &&
				commentListBean.getComments().getList() != null) {
			datas.addAll(commentListBean.getComments().getList());
		}
		notifyDataSetChanged();
	}

	/**
	 * Only the comment list of a later page is appended, and its DsrBean is ignored, so the header
	 * stays single at position 0. A null bean or a missing list changes nothing and sends no
	 * notification.
	 */
	public void addAll(CommentListBean commentListBean) {
		if (commentListBean != null &&
				commentListBean.getComments() != null &&
				commentListBean.getComments().getList() != null) {
			datas.addAll(commentListBean.getComments().getList());
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		Object o = datas.get(position);
		if (o instanceof CommentListBean.DsrBean) {
			return VIEW_TYPE_DSR;
		} else if (o instanceof CommentListBean.CommentsBean.ListBean) {
			return VIEW_TYPE_COMMENT;
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case VIEW_TYPE_COMMENT:
				holder = new CommentItemHolder(LayoutInflater.from(context)
						.inflate(R.layout.mc_item_comment_list_item, parent, false));
				break;
			case VIEW_TYPE_DSR:
				holder = new DsrHolder(LayoutInflater.from(context)
						.inflate(R.layout.mc_item_comment_list_dsr, parent, false));
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is recomputed from the data rather than read from the holder, so each cast
		// below matches the holder that onCreateViewHolder built for the same type.
		int viewType = getItemViewType(position);
		switch (viewType) {
			// getItemCount is passed along so the holder can tell whether it is binding the last
			// row.
			case VIEW_TYPE_COMMENT:
				((CommentItemHolder) holder).onBindViewHolder(
						(CommentListBean.CommentsBean.ListBean) datas.get(position),
						getItemCount());
				break;
			case VIEW_TYPE_DSR:
				((DsrHolder) holder).onBindViewHolder((CommentListBean.DsrBean) datas.get(position));
				break;
		}
	}

	/**
	 * Binds the four score blocks named Qb, Ms, Jg and Zl. Each block has a title, the score text
	 * and a rating bar, and the text and the bar are both set from the same v string.
	 */
	private class DsrHolder extends RecyclerView.ViewHolder {

		TextView tvQbName;
		TextView tvQbScore;
		RatingBar rbQb;
		TextView tvMsName;
		TextView tvMsScore;
		RatingBar rbMs;
		TextView tvJgName;
		TextView tvJgScore;
		RatingBar rbJg;
		TextView tvZlName;
		TextView tvZlScore;
		RatingBar rbZl;

		public DsrHolder(View itemView) {
			super(itemView);
			tvQbName = (TextView) itemView.findViewById(R.id.tv_qb_name);
			tvQbScore = (TextView) itemView.findViewById(R.id.tv_qb_score);
			rbQb = (RatingBar) itemView.findViewById(R.id.rb_qb);
			tvMsName = (TextView) itemView.findViewById(R.id.tv_ms_name);
			tvMsScore = (TextView) itemView.findViewById(R.id.tv_ms_score);
			rbMs = (RatingBar) itemView.findViewById(R.id.rb_ms);
			tvJgName = (TextView) itemView.findViewById(R.id.tv_jg_name);
			tvJgScore = (TextView) itemView.findViewById(R.id.tv_jg_score);
			rbJg = (RatingBar) itemView.findViewById(R.id.rb_jg);
			tvZlName = (TextView) itemView.findViewById(R.id.tv_zl_name);
			tvZlScore = (TextView) itemView.findViewById(R.id.tv_zl_score);
			rbZl = (RatingBar) itemView.findViewById(R.id.rb_zl);
		}

		public void onBindViewHolder(final CommentListBean.DsrBean bean) {
			tvQbName.setText(bean.getQb().getTitle());
			tvQbScore.setText(bean.getQb().getV());
			// getV must hold text that Float.parseFloat accepts; for example, "4.5" sets the bar's
			// rating to 4.5.
			rbQb.setRating(Float.parseFloat(bean.getQb().getV()));
			// A recycled holder still carries the previous row's listener when setRating runs
			// above, but b (fromUser) is false for that call, so the previous bean is not
			// overwritten. Only changes the user makes are written back to the bean, and the score
			// text is not refreshed by them.
			rbQb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
					if (b) {
						bean.getQb().setV(String.valueOf(v));
					}
				}
			});

			tvMsName.setText(bean.getMs().getTitle());
			tvMsScore.setText(bean.getMs().getV());
			rbMs.setRating(Float.parseFloat(bean.getMs().getV()));
			rbMs.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
					if (b) {
						bean.getMs().setV(String.valueOf(v));
					}
				}
			});

			tvJgName.setText(bean.getJg().getTitle());
			tvJgScore.setText(bean.getJg().getV());
			rbJg.setRating(Float.parseFloat(bean.getJg().getV()));
			rbJg.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
					if (b) {
						bean.getJg().setV(String.valueOf(v));
					}
				}
			});

			tvZlName.setText(bean.getZl().getTitle());
			tvZlScore.setText(bean.getZl().getV());
			rbZl.setRating(Float.parseFloat(bean.getZl().getV()));
			rbZl.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
					if (b) {
						bean.getZl().setV(String.valueOf(v));
					}
				}
			});
		}
	}

	/**
	 * Binds one review row. The divider and the bottom spacer depend on the row's adapter
	 * position, and the image grid is rebuilt on every bind.
	 */
	private class CommentItemHolder extends RecyclerView.ViewHolder {

		View vDivider;
		ImageView ivAvatar;
		TextView tvName;
		TextView tvContent;
		TextView tvTimeAndSku;
		FlowLayout flImages;
		View vBottom;

		public CommentItemHolder(View itemView) {
			super(itemView);
			vDivider = itemView.findViewById(R.id.v_divider);
			ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvContent = (TextView) itemView.findViewById(R.id.tv_content);
			tvTimeAndSku = (TextView) itemView.findViewById(R.id.tv_time_and_desc);
			flImages = (FlowLayout) itemView.findViewById(R.id.fl_images);
			vBottom = itemView.findViewById(R.id.v_bottom);
		}

		public void onBindViewHolder(final CommentListBean.CommentsBean.ListBean bean,
		                             int itemCount) {
			PicassoUtil.setCenterCropImage(context, bean.getAvatar(), ivAvatar);
			tvName.setText(bean.getName());
			tvContent.setText(bean.getContent());
			tvTimeAndSku.setText(String.format("%s  %s", bean.getTime(), bean.getSkuDesc()));
			// Cleared before anything else so a recycled row never keeps images from the review
			// bound before it; a null image list then leaves the grid empty.
			flImages.removeAllViews();

			// The first comment is at position 1 when the header occupies position 0, else at 0.
			vDivider.setVisibility(getAdapterPosition()
					== (datas.get(0) instanceof CommentListBean.DsrBean ? 1 : 0)
					? View.INVISIBLE : View.VISIBLE);
			// The bottom spacer shows only under the last row. With one header and four comments,
			// itemCount is 5, so only position 4 shows it.
			vBottom.setVisibility(getAdapterPosition() == itemCount - 1 ? View.VISIBLE : View.GONE);

			if (bean.getImages() == null) {
				return;
			}
			for (int i = 0; i < bean.getImages().size(); i++) {
				final String imageUrl = bean.getImages().get(i);
				ImageView imageView = new ImageView(context);
				// three images per row, minus side paddings and gaps
				int w = (context.getResources().getDisplayMetrics().widthPixels
						- ScreenUtils.dp2px(12) * 2
						- ScreenUtils.dp2px(5) * 2)
						/ 3;
				// Each cell is a square of side w. If dp2px(12) gives 36 and dp2px(5) gives 15 on
				// a 1080-pixel-wide screen, then w = (1080 - 72 - 30) / 3 = 326.
				FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(w, w);
				int margin = ScreenUtils.dp2px(5);
				lp.topMargin = margin;
				// Indices 0 and 1 of each row get a right gap and index 2 does not, so three cells
				// and two gaps fill the row. With 5 images, i = 2 has no right gap while i = 0, 1,
				// 3 and 4 have one.
				if ((i + 1) % 3 != 0) {
					lp.rightMargin = margin;
				}
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(context).load(imageUrl).centerCrop().fit().into(imageView);
				flImages.addView(imageView);

				final int index = bean.getImages().indexOf(imageUrl);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, BrowserImageActivity.class);
						// A tap opens the image browser with the whole image list and the tapped
						// index, so it can start at that image and page through the rest.
						intent.putExtra("filePath", bean.getImages());
						intent.putExtra("position", index);
						context.startActivity(intent);
					}
				});
			}
		}
	}
}
