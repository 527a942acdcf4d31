package Lez.And.V06.P0001a;

import android.app.Application;

public class appcontext extends Application {

	/** 是否加载所有的标签 */
	private int islodingall = 0;
	// 新歌
	private int islodinNew = 0;
	// 流行
	private int islodinPopular = 0;
	// 推荐
	private int islodinRecommend = 0;

	public int getIslodinNew() {
		return islodinNew;
	}

	public void setIslodinNew(int islodinnew) {
		this.islodinNew = islodinnew;
	}

	public int getIslodinPopular() {
		return islodinPopular;
	}

	public void setIslodinPopular(int islodinpopular) {
		this.islodinPopular = islodinpopular;
	}

	public int getIslodinRecommend() {
		return islodinRecommend;
	}

	public void setIslodinRecommend(int islodinRecommend) {
		this.islodinRecommend = islodinRecommend;
	}

	public int getIslodingall() {
		return islodingall;
	}

	public void setIslodingall(int islodingall) {
		this.islodingall = islodingall;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
