/*
 * Base presenter that keeps its view and records the last lifecycle hook in viewLife: 0 after
 * create, 1 after pause, 2 after destroy, 3 after create-view.
 */
package com.github.telbelix.mvp.presenter;

import android.content.Intent;

import com.github.telbelix.mvpInterface.MvpInterface;

public abstract class Presenter<V extends MvpInterface.ViewInterface>{
    protected V mView;
    protected int viewLife;

    public Presenter(V mView){
        this.mView=mView;
        // init runs inside this constructor, before subclass field initializers and constructor
        // bodies, so it cannot rely on them; mView must be non-null here.
        init(getView().getIntent());
    }

    /**
     * 初始化presenter
     */
    public abstract void init(Intent intent);

    /**
     * @return mView
     */
    public V getView() {
        return mView;
    }

    public void onCreate(){
        viewLife = 0;
    }

    public void onPause(){
        viewLife = 1;
    }

    public void onDestroy(){
        viewLife = 2;
    }

    public void onCreateView(){
        viewLife = 3;
    }

}
