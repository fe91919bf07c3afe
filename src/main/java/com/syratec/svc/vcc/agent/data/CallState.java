/*
 * Models the lifecycle states of a call and answers yes/no questions about each state. Every
 * constant overrides accept to call exactly one Visitor method, except the four conference
 * constants, which return false without calling the visitor. Each grouped predicate passes accept
 * an anonymous Visitor whose nine answers form a truth table over the nine visitor-backed states.
 * The single-state predicates compare identity directly and skip the visitor.
 */
package com.syratec.svc.vcc.agent.data;

/**
 * states of call
 */
public enum CallState {
	// call is queued
	QUEUED {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.queued();
		}
	},

	// we are ringing the destination
	RINGING_ON_OUR_SIDE {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.ringingOnOurSide();
		}
	},

	// A call has been offered
	OFFERED {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.offered();
		}
	},

	// The other side is ringing
	RINGING_ON_OTHER_SIDE {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.ringingOnOtherSide();
		}
	},

	// The parties are talking
	TALKING {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.talking();
		}
	},

	// A party has been put on hold
	ON_HOLD {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.onHold();
		}
	},

	// Post call activities
	WRAP_UP {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.wrapUp();
		}
	},

	/**
	 * Counts as neither on call nor active in any of the predicate tables below.
	 */
	PARKED {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.parked();
		}
	},

	// Conference states are not handled by any visitor
	CONFERENCE_PARTICIPANT_RINGING {
		// Because accept returns false before any visitor method runs, every table-based predicate
		// reports false for all four conference states, whatever the table says.
		@Override
		boolean accept(Visitor visitor) {
			return false;
		}
	},

	CONFERENCE_PARTICIPANT_CONSULTING {
		@Override
		boolean accept(Visitor visitor) {
			return false;
		}
	},

	CONFERENCE_PARTICIPANT_TALKING {
		@Override
		boolean accept(Visitor visitor) {
			return false;
		}
	},

	CONFERENCE_PARTICIPANT_ON_HOLD {
		@Override
		boolean accept(Visitor visitor) {
			return false;
		}
	},

	// Call is finished
	FINISHED {
		@Override
		boolean accept(Visitor visitor) {
			return visitor.finished();
		}
	};

	/**
	 * True for every state from RINGING_ON_OUR_SIDE through WRAP_UP in declaration order. False
	 * for QUEUED, PARKED and FINISHED, so a parked call is not on call.
	 */
	public boolean isOnCall() {
		return accept(new Visitor() {
			@Override
			public boolean queued() {
				return false;
			}

			@Override
			public boolean ringingOnOurSide() {
				return true;
			}

			@Override
			public boolean offered() {
				return true;
			}

			@Override
			public boolean ringingOnOtherSide() {
				return true;
			}

			@Override
			public boolean talking() {
				return true;
			}

			@Override
			public boolean onHold() {
				return true;
			}

			@Override
			public boolean wrapUp() {
				return true;
			}

			@Override
			public boolean parked() {
				return false;
			}

			@Override
			public boolean finished() {
				return false;
			}
		});
	}

	/**
	 * Uses the same truth table as isOnCall: true from RINGING_ON_OUR_SIDE through WRAP_UP, false
	 * for QUEUED, PARKED, FINISHED and the conference states.
	 */
	public boolean isActive() {
		return accept(new Visitor() {
			@Override
			public boolean queued() {
				return false;
			}

			@Override
			public boolean ringingOnOurSide() {
				return true;
			}

			@Override
			public boolean offered() {
				return true;
			}

			@Override
			public boolean ringingOnOtherSide() {
				return true;
			}

			@Override
			public boolean talking() {
				return true;
			}

			@Override
			public boolean onHold() {
				return true;
			}

			@Override
			public boolean wrapUp() {
				return true;
			}

			@Override
			public boolean parked() {
				return false;
			}

			@Override
			public boolean finished() {
				return false;
			}
		});
	}

	/**
	 * Only RINGING_ON_OTHER_SIDE, TALKING and ON_HOLD answer true. An inbound call still ringing
	 * on our side, or one in WRAP_UP, is not disconnectable.
	 */
	public boolean isDisconnectable() {
		return accept(new Visitor() {
			@Override
			public boolean queued() {
				return false;
			}

			@Override
			public boolean ringingOnOurSide() {
				return false;
			}

			@Override
			public boolean offered() {
				return false;
			}

			@Override
			public boolean ringingOnOtherSide() {
				return true;
			}

			@Override
			public boolean talking() {
				return true;
			}

			@Override
			public boolean onHold() {
				return true;
			}

			@Override
			public boolean wrapUp() {
				return false;
			}

			@Override
			public boolean parked() {
				return false;
			}

			@Override
			public boolean finished() {
				return false;
			}
		});
	}

	/**
	 * True from OFFERED onward up to WRAP_UP. RINGING_ON_OUR_SIDE is false, so ringing on our side
	 * does not count as offered, for example.
	 */
	public boolean isOffered() {
		return accept(new Visitor() {
			@Override
			public boolean queued() {
				return false;
			}

			@Override
			public boolean ringingOnOurSide() {
				return false;
			}

			@Override
			public boolean offered() {
				return true;
			}

			@Override
			public boolean ringingOnOtherSide() {
				return true;
			}

			@Override
			public boolean talking() {
				return true;
			}

			@Override
			public boolean onHold() {
				return true;
			}

			@Override
			public boolean wrapUp() {
				return true;
			}

			@Override
			public boolean parked() {
				return false;
			}

			@Override
			public boolean finished() {
				return false;
			}
		});
	}


	/**
	 * Like isOffered but excludes OFFERED itself, so an offer becomes accepted only once the state
	 * reaches RINGING_ON_OTHER_SIDE.
	 */
	public boolean isAccepted() {
		return accept(new Visitor() {
			@Override
			public boolean queued() {
				return false;
			}

			@Override
			public boolean ringingOnOurSide() {
				return false;
			}

			@Override
			public boolean offered() {
				return false;
			}

			@Override
			public boolean ringingOnOtherSide() {
				return true;
			}

			@Override
			public boolean talking() {
				return true;
			}

			@Override
			public boolean onHold() {
				return true;
			}

			@Override
			public boolean wrapUp() {
				return true;
			}

			@Override
			public boolean parked() {
				return false;
			}

			@Override
			public boolean finished() {
				return false;
			}
		});
	}


	/**
	 * The narrowest table: only TALKING and ON_HOLD are connected. WRAP_UP is excluded even though
	 * it follows talking.
	 */
	public boolean isConnected() {
		return accept(new Visitor() {
			@Override
			public boolean queued() {
				return false;
			}

			@Override
			public boolean ringingOnOurSide() {
				return false;
			}

			@Override
			public boolean offered() {
				return false;
			}

			@Override
			public boolean ringingOnOtherSide() {
				return false;
			}

			@Override
			public boolean talking() {
				return true;
			}

			@Override
			public boolean onHold() {
				return true;
			}

			@Override
			public boolean wrapUp() {
				return false;
			}

			@Override
			public boolean parked() {
				return false;
			}

			@Override
			public boolean finished() {
				return false;
			}
		});
	}

	/**
	 * An identity test that bypasses accept, so CONFERENCE_PARTICIPANT_TALKING.isTalking() is
	 * false. This helper and the four below each match one constant only.
	 */
	public boolean isTalking() {
		return this == TALKING;
	}

	public boolean isWrappingUp() {
		return this == WRAP_UP;
	}

	public boolean isParked() {
		return this == PARKED;
	}

	public boolean isOnHold() {
		return this == ON_HOLD;
	}

	public boolean isFinished() {
		return this == FINISHED;
	}

	/**
	 * Package-private and abstract, so every new constant must implement it. A new constant either
	 * maps to a Visitor method or returns false the way the conference states do.
	 */
	abstract boolean accept(Visitor visitor);

	/**
	 * Adding a method here forces each anonymous visitor in the predicates above to supply an
	 * answer for the new state.
	 */
	private interface Visitor {
		boolean queued();

		boolean ringingOnOurSide();

		boolean offered();

		boolean ringingOnOtherSide();

		boolean talking();

		boolean onHold();

		boolean wrapUp();

		boolean parked();

		boolean finished();
	}
}
