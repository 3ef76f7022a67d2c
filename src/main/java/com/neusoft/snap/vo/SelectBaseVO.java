package com.neusoft.snap.vo;

import java.io.Serializable;

/** Whatever a member picker hands back (contacts are ContactsInfoVO). */
public class SelectBaseVO implements Serializable {
}
