/*
 * Declares an empty subclass of BaseController that adds no fields or behavior.
 */
package com.talsaro.fitness.tv.controller;

import com.talsaro.fitness.tv.controller.base.BaseController;

public class EventLogin extends BaseController {
}
