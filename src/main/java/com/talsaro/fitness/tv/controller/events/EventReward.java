/*
 * An empty subclass of BaseController that adds no members of its own.
 */
package com.talsaro.fitness.tv.controller.events;

import com.talsaro.fitness.tv.controller.base.BaseController;

public class EventReward extends BaseController {
}
