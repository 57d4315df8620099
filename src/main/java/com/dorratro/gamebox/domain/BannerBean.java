package com.dorratro.gamebox.domain;

import java.io.Serializable;

/**
 * Banner data handed from the start screen to the home page.
 */
public class BannerBean implements Serializable {
}
