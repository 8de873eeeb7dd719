package com.talsaro.fitness.tv.controller.events;

import com.talsaro.fitness.tv.controller.base.BaseController;

/**
 * 推送数据事件
 */
public class EventPushData extends BaseController {

}
