package util;

public class CharacterJoiner {
}
