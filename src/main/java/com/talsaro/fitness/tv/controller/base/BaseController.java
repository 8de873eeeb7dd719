/*
 * Declares an empty base class with no fields or methods.
 */
package com.talsaro.fitness.tv.controller.base;

public class BaseController {
}
