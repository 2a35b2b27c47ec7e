/*
 * Records a sampled method trace named "startup" from app construction until the inherited
 * onCreate returns.
 */
package com.obrerel.common.base;

import android.os.Debug;

public final class App extends MusicApplication {

	public App() {
		// 启动阶段方法追踪采样开始
		Debug.startMethodTracingSampling("startup", 8388608, 100);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 启动阶段方法追踪采样结束
		Debug.stopMethodTracing();
	}
}
