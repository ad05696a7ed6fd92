/*
 * Declares a registration agent for point symbols: it is set up from an application context, then
 * load assembles a point implementation's logical definition from a data agent and reports
 * success.
 */
package jalsavia.warsym.inf;

import jalsavia.framework.common.CAppContext;

public interface IWarSymRegAgentPoint {

    boolean initialize(CAppContext appCtx);

    // 装配符号的逻辑定义，不包含具体绘制信息
    // @sym,欲连接和装配的符号代表实现
    // @dataAgent,数据Agent
    // 连接成功，返回true
    // 连接失败，返回false
    boolean load(IWarSymImplPoint sym, IWarSymDataAgent dataAgent);

}
