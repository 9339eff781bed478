/*
 * Adds no members to ModelUserBase; it only gives this package its own user type.
 */
package com.zenvobex.mobile.poms.model.user;

import com.zenvobex.mobile.bean.ModelUserBase;

public class ModelUserInfo extends ModelUserBase{
}
