/*
 * Empty serializable type holding only a fixed serialization version id.
 */
package com.dormerex.konggang.personal.collect;

import java.io.Serializable;

public class JiPiaoItem implements Serializable {

	private static final long serialVersionUID = 1L;

}
