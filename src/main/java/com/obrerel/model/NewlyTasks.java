package com.obrerel.model;

import java.io.Serializable;

/**
 * The tasks a new user is offered.
 */
public class NewlyTasks implements Serializable {
}
