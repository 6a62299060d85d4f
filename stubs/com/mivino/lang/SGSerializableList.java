package com.mivino.lang;

import java.util.ArrayList;

/**
 * Stand-in for the vendor SDK's list type that callbacks carry (conference pages, members).
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class SGSerializableList extends ArrayList {
}
