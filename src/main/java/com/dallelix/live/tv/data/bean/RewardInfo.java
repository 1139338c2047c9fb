package com.dallelix.live.tv.data.bean;

import java.io.Serializable;

/**
 * Reward settings from the config; nothing reads them yet.
 */
public class RewardInfo implements Serializable {
	private static final long serialVersionUID = 3830921981730269061L;
}
