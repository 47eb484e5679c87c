// Stand-in for ARouter's IProvider: the type of a service found through ARouter.
package com.alibaba.android.arouter.facade.template;

public interface IProvider {
}
