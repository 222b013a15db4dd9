/*
 * Empty generic base for presenters, typed by their view.
 */
package com.gartania.vdf.videodownloader.ui.presenter;

public abstract class BasePresenter< T > {

}
