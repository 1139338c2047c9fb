package com.dallelix.live.tv.data.bean;

import java.io.Serializable;

/**
 * An app the config recommends (handed to LivePresenter.showRecApp).
 */
public class RecApp implements Serializable {
	private static final long serialVersionUID = 3477131456404711365L;
}
